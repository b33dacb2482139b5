/*
 * Requests foreground or background location permissions through the owner's permission requester
 * and returns the resulting response, where the boolean passed to response is true only for the
 * background request.
 */
package unnamed

import expo.modules.location.next.LocationAccuracyOption
import expo.modules.location.next.RequestPermissionsOptions

internal class LocationPermissionCoroutine(
	private val owner: LocationBridge
) {
	suspend fun requestForegroundPermissions(arguments: Array<Any?>): Any? {
		val options = arguments[0] as RequestPermissionsOptions?
		val requester = owner.permissionRequester
		// Without options, accuracy defaults to FULL, while REDUCED selects the reduced-accuracy
		// permission set instead.
		val accuracy = options?.accuracy ?: LocationAccuracyOption.FULL
		val permissions = when (accuracy) {
			LocationAccuracyOption.FULL -> LocationPermissions.FULL_ACCURACY
			LocationAccuracyOption.REDUCED -> LocationPermissions.REDUCED_ACCURACY
		}
		LocationPermissions.request(requester, *permissions)
		return LocationPermissions.response(owner.permissionRequester, false)
	}

	suspend fun requestBackgroundPermissions(arguments: Array<Any?>): Any? {
		val options = arguments[0] as RequestPermissionsOptions?
		LocationPermissions.requestBackground(owner.permissionRequester)
		return LocationPermissions.response(owner.permissionRequester, true)
	}
}
