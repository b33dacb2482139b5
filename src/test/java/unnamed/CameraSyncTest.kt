/*
 * Tests how CameraInternal keeps its SyncOwner's controller running through session and camera
 * errors. A session error passed to reportSessionError stops the controller at once. Rebuilding
 * the affected use case's surface and session config happens later on the main looper, which
 * runMain drains. After a camera error, the restart comes after RESTART_DELAY_MS without the main
 * looper being drained, so that test waits in real time. JUnit makes a new instance for each test,
 * so each test gets a fresh 640x480 camera.
 */
package unnamed

import android.os.Looper
import android.util.Size
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CameraSyncTest {
    private val camera = CameraInternal(Size(640, 480))

    private fun runMain() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun syncRunsTheControllerOnlyWhenManagerAndControllerArePresent() = runBlocking {
        val owner = SyncOwner()
        val controller = CameraController()
        owner.controller = controller
        // With a controller but no manager, invoking leaves the controller stopped; it starts only
        // once both are set.
        SyncCoroutine(owner, 2).invoke()
        assertFalse(controller.running)
        owner.manager = ManagerHolder()
        SyncCoroutine(owner, 2).invoke()
        assertTrue(controller.running)
    }

    @Test
    fun sessionErrorRebuildsTheBoundCapturePipelineAndRestartsTheCamera() {
        val capture = CaptureUseCase(CaptureConfig())
        camera.attach(capture)
        assertTrue(camera.syncOwner.controller.running)
        // The surface and error listener from before the error are kept so the test can later
        // check that both were replaced.
        val oldSurface = capture.deferrableSurface!!
        val oldListener = capture.closeableErrorListener!!
        camera.reportSessionError(oldSurface, SessionError.SURFACE_NEEDS_RESET)
        // The controller stops synchronously, before any main-looper work has run.
        assertFalse(camera.syncOwner.controller.running)
        runMain()
        // The old surface is closed only by the posted rebuild, so this holds only after runMain.
        assertTrue(oldSurface.isClosed)
        val config = capture.sessionConfigs.single()
        // The rebuild leaves exactly one new config, and its only surface is the capture's new
        // surface.
        assertSame(capture.deferrableSurface, config.surfaces.single())
        assertNotSame(oldSurface, capture.deferrableSurface)
        // The camera's configs are replaced by just the rebuilt one, with no stale config kept
        // beside it.
        assertEquals(listOf(config), camera.sessionConfigs)
        assertTrue(camera.syncOwner.controller.running)
        // The old listener is closed: a late error through it rebuilds nothing.
        oldListener.accept(SessionError.UNKNOWN)
        assertSame(config, capture.sessionConfigs.single())
    }

    @Test
    fun sessionErrorOnAnUnboundCaptureRebuildsNothing() {
        val capture = CaptureUseCase(CaptureConfig())
        camera.attach(capture)
        val surface = capture.deferrableSurface!!
        val config = capture.sessionConfigs.single()
        camera.reportSessionError(surface, SessionError.SURFACE_NEEDS_RESET)
        // Detaching before the looper runs means the queued rebuild finds the capture unbound: its
        // surface stays open and its config is unchanged.
        camera.detach(capture)
        runMain()
        assertFalse(surface.isClosed)
        assertSame(config, capture.sessionConfigs.single())
    }

    @Test
    fun sessionErrorRebuildsThePreviewForItsSize() {
        val preview = PreviewUseCase()
        camera.attach(preview)
        val oldSurface = preview.sessionConfigs.single().surfaces.single()
        camera.reportSessionError(oldSurface, SessionError.UNKNOWN)
        runMain()
        assertTrue(oldSurface.isClosed)
        // The camera's single config now holds a new preview surface, not the one that reported
        // the error.
        assertNotSame(oldSurface, camera.sessionConfigs.single().surfaces.single())
        assertTrue(camera.syncOwner.controller.running)
    }

    private fun waitUntil(condition: () -> Boolean) {
        // A five-second cap, so a restart that never comes fails the following assertion instead
        // of hanging the test.
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
    }

    @Test
    fun cameraErrorRestartsTheOwnerAfterTheDelayUnlessTheCameraStoppedMeanwhile() {
        val preview = PreviewUseCase()
        camera.attach(preview)
        camera.reportCameraError()
        assertFalse(camera.syncOwner.controller.running)
        waitUntil { camera.syncOwner.controller.running }
        assertTrue(camera.syncOwner.controller.running)

        camera.reportCameraError()
        // Detaching before the delay ends cancels the restart; waiting the delay plus 300 ms
        // leaves time for a wrongful restart to show up.
        camera.detach(preview)
        Thread.sleep(CameraInternal.RESTART_DELAY_MS + 300)
        assertFalse(camera.syncOwner.controller.running)
    }
}
