/*
 * Builds the location permission requests and the status maps that JS receives, all through the
 * host's PermissionManager. A request returns a map of each permission to whether it was granted.
 * The response method does not take that map; it reads the current grants again.
 */
package unnamed

import android.Manifest
import expo.modules.location.records.PermissionDetailsLocationAndroid

/** The location permissions each accuracy asks for, the requests, and the response JS receives. */
internal object LocationPermissions {
  /**
   * Full accuracy asks for fine and coarse location together; reduced accuracy asks for coarse
   * only.
   */
  @JvmField val FULL_ACCURACY = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
  @JvmField val REDUCED_ACCURACY = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)

  suspend fun request(requester: LocationPermissionRequester, vararg permissions: String): Map<String, Boolean> =
    manager(requester).requestPermissions(arrayOf(*permissions))

  suspend fun requestBackground(requester: LocationPermissionRequester): Map<String, Boolean> =
    request(requester, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

  /** {status, granted, expires}; a foreground response adds android: {accuracy} ("fine", "coarse" or "none"). */
  fun response(requester: LocationPermissionRequester, background: Boolean): Map<String, Any?> {
    val manager = manager(requester)
    val fine = manager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    val coarse = manager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    // A background grant depends only on the background permission; a foreground grant needs fine
    // or coarse. For example, with coarse only, status is "granted" and accuracy is "coarse".
    val granted = if (background) manager.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) else fine || coarse
    val response = mutableMapOf<String, Any?>("status" to if (granted) "granted" else "denied", "granted" to granted, "expires" to "never")
    if (!background) {
      val details = PermissionDetailsLocationAndroid()
      details.accuracy = if (fine) "fine" else if (coarse) "coarse" else "none"
      response["android"] = PermissionDetailsDefinition.DESCRIPTOR.toMap(details)
    }
    return response
  }

  /**
   * With no React context the host returns no manager, so every request and response here throws
   * PermissionDeniedException.
   */
  private fun manager(requester: LocationPermissionRequester): PermissionManager =
    requester.host().permissionManager() ?: throw PermissionDeniedException()
}
