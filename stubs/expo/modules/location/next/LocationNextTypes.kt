// Stand-in for expo-location's "next" API types: the permission request's options with their accuracy, and the
// types its module names as arguments (class names only).
package expo.modules.location.next

import expo.modules.kotlin.records.Field

enum class LocationAccuracyOption { FULL, REDUCED }

class RequestPermissionsOptions {
  @field:Field var accuracy: LocationAccuracyOption? = null
}

class Coordinates
class GetPositionOptions
class LocationProfile
class LocationUpdatesHandle
class PositionWatchHandle
