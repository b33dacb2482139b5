package unnamed

import expo.modules.kotlin.modules.AsyncFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData

/** The location module: its permission functions, and the requester they ask through. */
class LocationBridge : Module() {
  val permissionRequester = LocationPermissionRequester(this)

  /** Asks in the activity JS shows in; null before the React context exists. */
  fun permissionManager(): PermissionManager? =
    appContext().reactContext?.let { PermissionManager(it, appContext().currentActivity()) }

  override fun definition(): ModuleDefinitionData = ModuleDefinition {
    Name("ExpoLocation")
    val permissions = LocationPermissionCoroutine(this@LocationBridge)
    AsyncFunction("requestForegroundPermissions", ArgumentTypeProvider.ARG_23) { permissions.requestForegroundPermissions(it) }
    AsyncFunction("requestBackgroundPermissions", ArgumentTypeProvider.ARG_24) { permissions.requestBackgroundPermissions(it) }
  }
}
