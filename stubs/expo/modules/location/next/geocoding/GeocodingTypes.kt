// Stand-in for expo-location's geocoding option types (class names only, as argument types).
package expo.modules.location.next.geocoding

class GeocodeOptions
class ReverseGeocodeOptions
