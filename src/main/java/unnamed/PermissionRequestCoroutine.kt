/*
 * Turns permission requests into suspend calls that continue with follow-up work once answered.
 * Location requests resume after the callback whatever the outcome, notification requests throw on
 * refusal from API 33 up, and vault setup reads the cipher's keys.
 */
package unnamed

import android.Manifest
import android.os.Build
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

private class PermissionRequestCoroutine {

  suspend fun requestLocation(requester: LocationPermissionRequester): Any? {
    // Fails before any prompt when the host has no permission manager.
    val permissionManager = requester.host().permissionManager()
      ?: throw PermissionDeniedException()

    // The callback's result is ignored, so fetchLocation runs whether or not access was granted.
    suspendCoroutine { continuation ->
      permissionManager.request(
        { result -> continuation.resume(Unit) },
        *arrayOf(
          Manifest.permission.ACCESS_FINE_LOCATION,
          Manifest.permission.ACCESS_COARSE_LOCATION,
        ),
      )
    }
    return requester.fetchLocation()
  }

  suspend fun requestNotification(requester: NotificationPermissionRequester): Any? {
    val manager = requester.permissionManager()

    // For Android 13 (API 33) and above, request POST_NOTIFICATIONS.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // From API 33, a missing POST_NOTIFICATIONS grant is asked for; a refusal throws.
      val isGranted = manager.hasPermission(Manifest.permission.POST_NOTIFICATIONS) ||
        manager.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))[Manifest.permission.POST_NOTIFICATIONS] == true
      if (!isGranted) {
        throw PermissionDeniedException("POST_NOTIFICATIONS")
      }
    }

    val permissionManager = requester.permissionManager()
    val requesterContext = requester.reactContext()
    return permissionManager.checkLocationServices(requesterContext)
  }

  suspend fun initializeVault(controller: ScreenProtectionController): Any? {
    // Only the private key is returned; the public key is fetched first and its value is not kept.
    controller.requireCipher().getPublicKey()
    return controller.requireCipher().getPrivateKey()
  }
}
