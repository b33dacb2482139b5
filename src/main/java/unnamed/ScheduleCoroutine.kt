/*
 * Suspend extension that passes this controller to CameraController.runSchedule.
 */
package unnamed

internal suspend fun CameraController.schedule()
{
    CameraController.runSchedule(this)
}
