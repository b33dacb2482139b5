// Stands in for the media3 pieces NoisyAudioReceiver and ForwardingPeriodTimeline name: the becoming-noisy manager
// that registers the receiver while enabled, its handler, listener and dispatched task, and the timeline types
// (timeline, forwarding timeline, window, period, ad state, a single-period timeline).
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Handler
import android.os.Looper

/** Hears the headphones being unplugged: the player pauses. */
fun interface NoisyAudioListener {
    fun onAudioBecomingNoisy()
}

class CallbackHandler(looper: Looper) {
    private val handler = Handler(looper)

    fun post(task: Runnable): Boolean = handler.post(task)
}

/** media3's becoming-noisy manager: while enabled, its receiver is registered for the broadcast. */
class NoisyAudioController(private val context: Context, handler: CallbackHandler, listener: NoisyAudioListener) {
    @JvmField
    val receiver = NoisyAudioReceiver(this, handler, listener)

    @JvmField
    var receiverRegistered = false

    fun setEnabled(enabled: Boolean) {
        if (enabled && !receiverRegistered) {
            context.registerReceiver(receiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_EXPORTED)
            receiverRegistered = true
        } else if (!enabled && receiverRegistered) {
            context.unregisterReceiver(receiver)
            receiverRegistered = false
        }
    }
}

/** media3's posted callbacks; kind 3 tells the listener of a noisy receiver, if it is still registered. */
class DispatchTask(private val kind: Int, private val target: Any) : Runnable {
    override fun run() {
        if (kind == 3) {
            val receiver = target as NoisyAudioReceiver
            if (receiver.controller.receiverRegistered) {
                receiver.listener.onAudioBecomingNoisy()
            }
        }
    }
}

/** media3's ad playback state; NONE has no ad groups. */
class AdState(@JvmField val adGroupCount: Int) {
    companion object {
        @JvmField
        val NONE = AdState(0)
    }
}

class TimelineWindow {
    @JvmField
    var live = false

    fun isLive(): Boolean = live
}

class TimelinePeriod {
    @JvmField var id: Any? = null
    @JvmField var uid: Any? = null
    @JvmField var windowIndex = 0
    @JvmField var durationUs = 0L
    @JvmField var positionInWindowUs = 0L
    @JvmField var adState = AdState.NONE
    @JvmField var isPlaceholder = false

    fun set(id: Any?, uid: Any?, windowIndex: Int, durationUs: Long, positionInWindowUs: Long, adState: AdState,
            isPlaceholder: Boolean): TimelinePeriod {
        this.id = id
        this.uid = uid
        this.windowIndex = windowIndex
        this.durationUs = durationUs
        this.positionInWindowUs = positionInWindowUs
        this.adState = adState
        this.isPlaceholder = isPlaceholder
        return this
    }
}

abstract class MediaTimeline {
    abstract fun getWindow(windowIndex: Int, window: TimelineWindow, defaultPositionProjectionUs: Long): TimelineWindow
    abstract fun getPeriod(periodIndex: Int, period: TimelinePeriod, setIds: Boolean): TimelinePeriod
}

/** A timeline that hands every call on to the one it wraps. */
abstract class ForwardingTimeline(@JvmField val timeline: MediaTimeline) : MediaTimeline() {
    override fun getWindow(windowIndex: Int, window: TimelineWindow, defaultPositionProjectionUs: Long): TimelineWindow =
        timeline.getWindow(windowIndex, window, defaultPositionProjectionUs)

    override fun getPeriod(periodIndex: Int, period: TimelinePeriod, setIds: Boolean): TimelinePeriod =
        timeline.getPeriod(periodIndex, period, setIds)
}

/** One window (live or not) with one period of the given duration and ads. */
class SinglePeriodTimeline(private val durationUs: Long, private val live: Boolean, private val adState: AdState) : MediaTimeline() {
    override fun getWindow(windowIndex: Int, window: TimelineWindow, defaultPositionProjectionUs: Long): TimelineWindow =
        window.also { it.live = live }

    override fun getPeriod(periodIndex: Int, period: TimelinePeriod, setIds: Boolean): TimelinePeriod =
        period.set(if (setIds) "period" else null, if (setIds) 0 else null, 0, durationUs, 0L, adState, false)
}
