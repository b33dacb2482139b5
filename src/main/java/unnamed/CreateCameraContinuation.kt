/*
 * Suspending wrapper that creates the camera by delegating to the view's createCamera.
 */
package unnamed

import expo.modules.camera.ExpoCameraView

internal suspend fun createCamera(view: ExpoCameraView) {
    view.createCamera()
}
