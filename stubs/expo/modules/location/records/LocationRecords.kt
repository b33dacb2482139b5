// Stand-in for expo-location's records: the Android details of a permission response (its accuracy), and the
// option records its module names as argument types (class names only).
package expo.modules.location.records

class PermissionDetailsLocationAndroid {
  var accuracy: String = "none"
}

class GeofencingOptions
class LocationLastKnownOptions
class LocationOptions
class ReverseGeocodeLocation
