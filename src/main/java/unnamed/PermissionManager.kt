package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Asks Android for runtime permissions in the app's current activity. Permissions already held answer at once; the
 * others wait for the system dialog's answer, which the activity hands on to [onRequestPermissionsResult].
 */
class PermissionManager(private val context: Context, private val activity: Activity?) {
  fun hasPermission(permission: String): Boolean =
    context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

  /** Calls [callback] with each permission and whether it is granted, once the user has answered. */
  fun request(callback: (Map<String, Boolean>) -> Unit, vararg permissions: String) {
    val held = permissions.associateWith(::hasPermission)
    val missing = held.filterValues { !it }.keys.toTypedArray()
    if (missing.isEmpty() || activity == null) {
      callback(held)
      return
    }
    val code = synchronized(pending) {
      nextCode++
      pending[nextCode] = { answers -> callback(held + answers) }
      nextCode
    }
    activity.requestPermissions(missing, code)
  }

  suspend fun requestPermissions(permissions: Array<String>): Map<String, Boolean> =
    suspendCoroutine { continuation -> request({ continuation.resume(it) }, *permissions) }

  /** Whether the device's location services are on. */
  fun checkLocationServices(context: Context): Boolean =
    (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isLocationEnabled

  companion object {
    private val pending = HashMap<Int, (Map<String, Boolean>) -> Unit>()
    private var nextCode = 0x4e00

    /** The system's answer to a request, as Activity.onRequestPermissionsResult receives it. */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
      val callback = synchronized(pending) { pending.remove(requestCode) } ?: return
      callback(permissions.indices.associate { permissions[it] to (grantResults[it] == PackageManager.PERMISSION_GRANTED) })
    }
  }
}
