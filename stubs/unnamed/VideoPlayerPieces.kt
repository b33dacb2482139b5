// Stand-in for media3's player engine (ExoPlayer: play state, position, listeners, analytics), the pieces its
// builder (PlayerBuilder) names, and expo-video's player pieces (observer, events, volume state, session, settings)
// under the names the app's code uses; the position runs on the clock of the looper that made the engine.
package unnamed

import android.content.Context
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import expo.modules.video.player.VideoPlayer
import expo.modules.video.records.TimeUpdate
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/** media3's analytics collector: the listeners it reports playback stats to. */
class AnalyticsDispatcher {
  @JvmField val listeners: MutableList<Any> = ArrayList()
}

/** media3's playback stats listener. */
class StatsObserver

/** media3's player listener: the changes of the play state and of the playback state. */
interface EngineListener {
  fun onIsPlayingChanged(isPlaying: Boolean)

  fun onPlaybackStateChanged(state: Int)
}

/** media3's player; playbackState 1 is idle, 3 ready. Touched only on the looper that made it. */
open class PlayerEngine(@JvmField val looper: Looper) {
  @JvmField var playbackState = 1
  @JvmField val analytics = AnalyticsDispatcher()
  @JvmField val listeners: MutableList<Any> = ArrayList()
  @JvmField var volume = 1f
  @JvmField var speed = 1f
  @JvmField var looping = false
  @JvmField var released = false
  var isPlaying = false
    private set
  private var baseMs = 0L
  private var startedAt = 0L

  fun verifyThread() = check(Looper.myLooper() == looper) { "Player is accessed on the wrong thread" }

  fun addListener(listener: Any) = listeners.add(listener)

  fun removeListener(listener: Any) = listeners.remove(listener)

  fun getPositionMs(): Long = if (isPlaying) baseMs + ((SystemClock.uptimeMillis() - startedAt) * speed).toLong() else baseMs

  fun setPlaying(playing: Boolean) {
    verifyThread()
    baseMs = getPositionMs()
    startedAt = SystemClock.uptimeMillis()
    val was = isPlaying
    isPlaying = playing && !released && playbackState != 1
    if (was != isPlaying) listeners.filterIsInstance<EngineListener>().forEach { it.onIsPlayingChanged(isPlaying) }
  }

  /** The media is ready (3) or gone (1). */
  fun setPlaybackState(state: Int) {
    verifyThread()
    playbackState = state
    if (state == 1) setPlaying(false)
    listeners.filterIsInstance<EngineListener>().forEach { it.onPlaybackStateChanged(state) }
  }

  fun seekTo(positionMs: Long) {
    verifyThread()
    baseMs = positionMs
    startedAt = SystemClock.uptimeMillis()
  }

  fun release() {
    verifyThread()
    setPlaying(false)
    released = true
    playbackState = 1
  }
}

/** media3's ExoPlayer.Builder result: the engine on the builder's playback looper. */
class PlayerInstance(builder: PlayerBuilder) : PlayerEngine(builder.playbackLooper)

/** media3's suppliers of a player's parts, as ExoPlayer.Builder keeps them. */
interface PlayerFactory

/** The builder's suppliers of the renderers (kind 0) and of the media sources (kind 1) for a context. */
class RendererFactory(context: Context, kind: Int) : PlayerFactory

/** The builder's supplier of the load control (kind 2). */
class MessageSink(kind: Int) : PlayerFactory

/** The builder's suppliers of the track selector (kind 2) and of the bandwidth meter (kind 3) for a context. */
class ContextSupplier(context: Context, kind: Int)

/** The builder's function that makes the analytics collector for a clock (kind 15). */
class ThreadPoolHolder(kind: Int)

/** media3's Clock; DEFAULT is the system clock. */
class Clock private constructor() {
  companion object {
    @JvmField val DEFAULT = Clock()
  }
}

/** media3's SeekParameters; DEFAULT is the default (exact seeks). */
class SeekParameters private constructor() {
  companion object {
    @JvmField val DEFAULT = SeekParameters()
  }
}

/** media3's Util: DEVICE, the device's name; msToUs, milliseconds to microseconds. */
object Util {
  @JvmField val DEVICE: String = Build.DEVICE

  @JvmStatic fun msToUs(ms: Long): Long = ms * 1000
}

/** media3's live playback speed control: the live offset error and the offset step on rebuffering, in microseconds. */
class LoadControlConfig(maxLiveOffsetErrorUs: Long, targetLiveOffsetIncrementUs: Long)

/** media3's live configuration; DEFAULT takes the media's own. */
class LivePlaybackConfig private constructor() {
  companion object {
    @JvmField val DEFAULT = LivePlaybackConfig()
  }
}

/** media3's audio offload preferences as the builder starts them. */
class BuilderDefaults

/** expo-video's observer of one player: a weak reference to it and the delegate it reports to. */
class PlayerObserver(player: VideoPlayer) {
  @JvmField val playerRef: Reference<VideoPlayer> = WeakReference(player)
  @JvmField var delegate: Any? = null
}

/** The timeUpdate event expo-video sends JS. */
class TimeUpdateEvent(@JvmField val update: TimeUpdate)

/** A player's volume as JS set it and the volume it plays at. */
class VolumeState(@JvmField val volume: Float, @JvmField val effectiveVolume: Float)

/** A property by name. */
class PropertyRef(@JvmField val name: String)

/** An observable property: its value, and what follows a change. */
class PropertyBox(@JvmField var value: Any?, private val changed: (Any?) -> Unit) {
  fun setValue(property: PropertyRef, newValue: Any?) {
    value = newValue
    changed(newValue)
  }
}

/** expo-video's media session of a player, active while it may take the media controls. */
class PlaybackSession {
  @JvmField var active = true

  fun setActive(active: Boolean) {
    this.active = active
  }
}

/** A player setting JS set, applied to the player's engine. */
class PlayerSetting(@JvmField var value: Any?, private val apply: (VideoPlayer, Any?) -> Unit) {
  fun applyToPlayer(player: VideoPlayer) = apply(player, value)
}
