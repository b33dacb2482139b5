// Stands in for expo-audio's types that its module functions take as arguments.
package expo.modules.audio

class AudioPlayer
class AudioPlaylist
class AudioSource(val uri: String?)
class AudioLockScreenOptions
class Metadata(val title: String?)
enum class LoopMode { NONE, SINGLE, ALL }
