// Stand-in for expo-video's module ExpoVideo: the players JS makes (createVideoPlayer(source), a source being a URI or
// {uri}) and their functions and properties, each called with the player's id (JS's shared-object handle):
// play, pause, replay, currentTime / setCurrentTime (a seek), bufferedPosition, currentLiveTimestamp,
// currentOffsetFromLive, setVolume, setPlaybackRate, setTimeUpdateEventInterval, replaceAsync(source),
// generateThumbnailsAsync(times, options) (frames of the source fitted into the VideoThumbnailOptions record) and
// release. A player's events reach JS as the module's events with its playerId.
package expo.modules.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import expo.modules.kotlin.modules.AsyncFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import expo.modules.kotlin.modules.ModuleDefinitionData
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.VideoSource
import expo.modules.video.records.VideoThumbnailOptions
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt
import unnamed.VideoThumbnailOptionsDescriptor

/**
 * Player ids come from a counter, so the first player is 1, and each function reads its player's
 * id from the first argument; an id with no player throws. Each event a player raises reaches JS
 * with playerId added to its body. generateThumbnailsAsync reads frames straight from the current
 * source's URI.
 */
class VideoModule : Module() {
  private val players = mutableMapOf<Int, VideoPlayer>()
  private var lastId = 0

  private fun player(args: Array<Any?>) = (args[0] as Number).toInt().let { id ->
    players[id] ?: throw IllegalArgumentException("No video player with id $id")
  }

  private fun source(value: Any?) = when (value) {
    null -> null
    is Map<*, *> -> VideoSource(value["uri"] as String)
    else -> VideoSource(value as String)
  }

  override fun definition(): ModuleDefinitionData = ModuleDefinition {
    Name("ExpoVideo")
    Events("statusChange", "playingChange", "volumeChange", "sourceChange", "timeUpdate")
    Function("createVideoPlayer", { args: Array<Any?> ->
      val id = ++lastId
      val player = VideoPlayer(appContext().reactContext)
      player.eventListener = VideoPlayer.EventListener { name, body -> sendEvent(name, mapOf("playerId" to id) + body) }
      player.uncommittedSource = source(args.getOrNull(0))
      players[id] = player
      player.prepare()
      id
    })
    Function("play", { args: Array<Any?> -> player(args).play() })
    Function("pause", { args: Array<Any?> -> player(args).pause() })
    Function("replay", { args: Array<Any?> -> player(args).replay() })
    Function("setCurrentTime", { args: Array<Any?> -> player(args).seek((args[1] as Number).toDouble()) })
    for ((name, kind) in listOf("currentLiveTimestamp" to 4, "bufferedPosition" to 6, "currentTime" to 10, "currentOffsetFromLive" to 11)) {
      Function(name, { args: Array<Any?> -> player(args).read(kind) })
    }
    Function("setVolume", { args: Array<Any?> -> player(args).setVolume((args[1] as Number).toFloat()) })
    Function("setPlaybackRate", { args: Array<Any?> -> player(args).setPlaybackRate((args[1] as Number).toFloat()) })
    Function("setTimeUpdateEventInterval", { args: Array<Any?> ->
      player(args).setTimeUpdateEventInterval((args[1] as Number).toDouble())
    })
    AsyncFunction("replaceAsync", { null }, { null }) { args ->
      val player = player(args)
      suspendCoroutine { done -> player.replaceAsync(source(args.getOrNull(1))) { done.resume(Unit) } }
    }
    AsyncFunction("generateThumbnailsAsync", { null }, { null }, { null }) { args ->
      val uri = Uri.parse(player(args).currentSource.uri)
      val options = VideoThumbnailOptions()
      for (property in VideoThumbnailOptionsDescriptor.definition.properties) {
        property.accessor.set(property.index, options, ((args[2] as Map<*, *>?)?.get(property.name) as Number?)?.toInt())
      }
      val retriever = MediaMetadataRetriever()
      if (uri.scheme == "file") retriever.setDataSource(uri.path) else retriever.setDataSource(uri.toString(), HashMap())
      (args[1] as List<*>).map { time ->
        val seconds = (time as Number).toDouble()
        val frame = retriever.getFrameAtTime((seconds * 1_000_000).toLong(), MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
          ?: throw IllegalStateException("No frame at $seconds s")
        val scale = minOf(1.0, (options.maxWidth ?: frame.width).toDouble() / frame.width,
          (options.maxHeight ?: frame.height).toDouble() / frame.height)
        val thumbnail = Bitmap.createScaledBitmap(frame, maxOf(1, (frame.width * scale).roundToInt()),
          maxOf(1, (frame.height * scale).roundToInt()), true)
        // Each thumbnail reaches JS only as its size and requested time, unlike expo-video, whose
        // thumbnails also hold the image.
        mapOf("width" to thumbnail.width, "height" to thumbnail.height, "requestedTime" to seconds)
      }.also { retriever.release() }
    }
    Function("release", { args: Array<Any?> -> player(args).release().also { players.remove((args[0] as Number).toInt()) } })
  }
}
