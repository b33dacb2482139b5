// Stands in for LiveKit's WebRTC build (livekit.org.webrtc): its logging and its native library loader type.
package livekit.org.webrtc

import android.util.Log

/** WebRTC's logger: debug lines go to Android's log under the tag. */
object Logging {
    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}

/** Loads a native library by name for WebRTC; true once it is loaded. */
interface NativeLibraryLoader {
    fun load(name: String): Boolean
}
