package unnamed

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CameraSyncTest {
    @Test
    fun syncRunsTheControllerOnlyWhenManagerAndControllerArePresent() = runBlocking {
        val owner = SyncOwner()
        val controller = CameraController()
        owner.controller = controller
        SyncCoroutine(owner, 2).invoke()
        assertFalse(controller.running)
        owner.manager = ManagerHolder()
        SyncCoroutine(owner, 2).invoke()
        assertTrue(controller.running)
    }

    @Test
    fun scheduleStartsTheController() = runBlocking {
        val controller = CameraController()
        controller.schedule()
        assertTrue(controller.running)
    }
}
