package unnamed

import android.content.Context
import android.location.LocationManager

/** Asks for the location permissions of the location module [host], and reads the device's location. */
class LocationPermissionRequester(private val host: LocationBridge) {
  fun host(): LocationBridge = host

  /** The last fix the device knows (GPS, else network), as JS receives it: {coords, timestamp}, or null. */
  suspend fun fetchLocation(): Any? {
    val manager = host.appContext().reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val fix = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
      .firstNotNullOfOrNull { manager.getLastKnownLocation(it) } ?: return null
    val coords = mapOf("latitude" to fix.latitude, "longitude" to fix.longitude, "accuracy" to fix.accuracy.toDouble())
    return mapOf("coords" to coords, "timestamp" to fix.time)
  }
}
