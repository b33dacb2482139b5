// Stands in for CameraX's camera provider (ProcessCameraProvider) with camera-pipe's use case camera, on the device's
// camera (host/StandInCamera): binding a preview and a still capture opens the device's capture session and starts the
// camera graph (CameraTaskLambda kind 11), which sets up their surfaces; once they are set up the use cases' state is
// told (kind 10). A still taken with the screen flash waits (up to a timeout) for the lit overlay before the capture and
// clears it after (kind 5). Unbinding
// closes the capture session (kind 4) and the camera session (kind 6).
package androidx.camera.lifecycle

import android.view.Surface
import host.StandInCamera
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import unnamed.CameraController
import unnamed.CameraGraphBuilder
import unnamed.CameraSession
import unnamed.CameraTaskLambda
import unnamed.CameraUseCase
import unnamed.CaptureSessionHolder
import unnamed.ContextRunner
import unnamed.DeferrableSurface
import unnamed.FlashOverlay
import unnamed.Readiness
import unnamed.ScreenFlashControl
import unnamed.ScreenFlashListener
import unnamed.StateHolder
import unnamed.StreamHandle
import unnamed.SurfaceManager
import unnamed.SurfaceOwner
import unnamed.UseCaseState
import unnamed.UseCaseStateListener
import unnamed.timedAction

class ProcessCameraProvider(private val device: StandInCamera) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val preview = DeferrableSurface()
    val still = DeferrableSurface()
    val controller = CameraController()
    val graphBuilder = CameraGraphBuilder(lazyOf(mapOf(preview to StreamHandle(0), still to StreamHandle(1))), controller)
    val state = UseCaseState(listOf(preview), listOf(still))
    val stateHolder = StateHolder(Readiness.READY, state, listOf(preview, still))
    val surfaceManager = SurfaceManager(SurfaceOwner(scope))
    val useCaseCamera = CameraUseCase(graphBuilder, lazyOf(stateHolder), lazyOf(surfaceManager), lazyOf(null))
    val captureSession = CaptureSessionHolder()
    val cameraSession = CameraSession()
    val screenFlash = ScreenFlashControl()
    @Volatile private var stateJob: Job? = null

    private fun launch(kind: Int, receiver: Any) =
        ContextRunner.launch(scope, null, CameraTaskLambda(receiver, null, kind), 3).job

    /** Binds the preview (to the view's surface) and the still capture; the listener is told the use cases' state. */
    fun bindToLifecycle(listener: UseCaseStateListener, previewSurface: Surface) {
        state.listener = listener
        surfaceManager.listeners.add(Runnable { stateJob = launch(10, state) })
        captureSession.session = device.openSession()
        launch(11, useCaseCamera)
        preview.provide(previewSurface)
        // The still capture's reader surface.
        still.provide(Surface())
    }

    /** Waits until the started graph's surfaces are set up and the state is told. */
    fun awaitSetup() = runBlocking {
        withTimeout(10_000) {
            while (surfaceManager.surfaceJob == null || stateJob == null) delay(5)
            surfaceManager.surfaceJob!!.job.join()
            stateJob!!.join()
        }
    }

    /** A JPEG still from the device; with the screen flash its overlay is lit for the capture and cleared after it. */
    suspend fun takeStill(withScreenFlash: Boolean): ByteArray {
        check(!cameraSession.closed) { "Camera is not running" }
        if (withScreenFlash) {
            val shown = ScreenFlashListener()
            screenFlash.overlay = FlashOverlay().apply { lit = true }
            shown.complete()
            timedAction(3, 3_000, shown)
        }
        val jpeg = device.capture()
        if (withScreenFlash) launch(5, screenFlash).join()
        return jpeg
    }

    fun unbindAll() {
        useCaseCamera.closeGuard.close()
        runBlocking {
            launch(4, captureSession).join()
            launch(6, cameraSession).join()
        }
        graphBuilder.build().close()
        scope.cancel()
    }
}
