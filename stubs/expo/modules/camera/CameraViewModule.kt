// Stands in for expo-camera's module (ExpoCamera): its camera view (props facing, mirror, flash), which creates its
// camera once mounted, and takePicture, which takes a still with the mounted view's camera and has the view process
// it (quality, EXIF, mirror, format, base64); the promise settles with the result, or in fast mode at once, the result
// then following as the view's onPictureSaved event.
package expo.modules.camera

import expo.modules.camera.records.CameraType
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.modules.AsyncFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData
import java.io.File
import kotlin.reflect.typeOf
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ImageMetadata
import unnamed.PicturePromise
import unnamed.createCamera
import unnamed.takePicture

class CameraViewModule : Module() {
    /** The camera view JS mounted last. */
    @Volatile var view: ExpoCameraView? = null

    override fun definition(): ModuleDefinitionData = ModuleDefinition {
        Name("ExpoCamera")
        View(ExpoCameraView::class.java).apply {
            Prop("facing") { view, value -> view.lensFacing = CameraType.valueOf((value as String).uppercase()) }
            Prop("mirror") { view, value -> view.mirror = value as Boolean }
            Prop("flash") { view, value -> view.flash = value as String }
        }
        AsyncFunction("takePicture", { typeOf<PictureOptions?>() }) { args ->
            val view = view?.takeIf { it.camera != null }
                ?: throw CodedException("E_CAMERA_UNAVAILABLE", "Camera is not running", null)
            val still = view.camera.takeStill(view.flash == "screen")
            val promise = JsPromise()
            view.takePicture(still, promise, args[0] as PictureOptions? ?: PictureOptions(),
                ImageMetadata(0, System.nanoTime()), File(appContext().cacheDir, "Camera"))
            if (promise.settled.isCompleted) promise.settled.await() else null
        }
    }

    /** The mounted view creates its camera, as the view's coroutine does. */
    fun mount(view: ExpoCameraView) {
        this.view = view
        CoroutineScope(Dispatchers.Unconfined).launch { createCamera(view) }
    }

    private class JsPromise : PicturePromise {
        val settled = CompletableDeferred<Any?>()

        override fun resolve(value: Any?) {
            settled.complete(value)
        }

        override fun reject(code: String, message: String, cause: Throwable?) {
            settled.completeExceptionally(CodedException(code, message, cause))
        }

        override fun reject(exception: CodedException) {
            settled.completeExceptionally(exception)
        }
    }
}
