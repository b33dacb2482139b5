package unnamed

import com.facebook.react.bridge.ReactApplicationContext

/** Asks for the notification permission on behalf of a module running in [reactContext]. */
class NotificationPermissionRequester(private val reactContext: ReactApplicationContext) {
  fun reactContext(): ReactApplicationContext = reactContext

  fun permissionManager(): PermissionManager = PermissionManager(reactContext, reactContext.currentActivity)
}
