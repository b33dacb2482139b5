/*
 * Runs one of eighteen VideoPlayer actions as a Kotlin suspend lambda, with kind selecting the
 * action. invoke builds a fresh instance through create and immediately calls invokeSuspend with
 * Unit. No branch suspends, so each action completes in that one call. Every branch first rethrows
 * a failure carried in result, then acts on the player and returns either Unit or a value such as
 * a position, timestamp or flag.
 */
package unnamed;

import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.TimeUpdate;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class VideoPlayerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final VideoPlayer player;

    public VideoPlayerCoroutine(VideoPlayer player, Continuation continuation, int kind) {
        // Arity 2 matches Function2: a scope and a continuation.
        super(2, continuation);
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any kind outside 0..16 falls back to the last action.
        int kind = this.kind >= 0 && this.kind <= 16 ? this.kind : 17;
        return new VideoPlayerCoroutine(this.player, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A new instance per call lets one lambda be started many times; invokeSuspend's return
        // value, Unit or the queried value, goes straight back to the caller.
        return ((VideoPlayerCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        VideoPlayer player = this.player;
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure(result);
                // Passes half of getVolume() to setVolume. For example, 1.0 becomes 0.5.
                player.setVolume(player.getVolume() / 2.0F);
                return Unit.INSTANCE;
            case 1:
                ResultUtils.throwOnFailure(result);
                // Same effect as kind 8.
                player.player.setPlaying(false);
                return Unit.INSTANCE;
            case 2:
                ResultUtils.throwOnFailure(result);
                // Sets the volume back to the stored volumeBeforeDuck value.
                player.setVolume(player.volumeBeforeDuck);
                return Unit.INSTANCE;
            case 3:
                ResultUtils.throwOnFailure(result);
                player.prepareSource();
                return Unit.INSTANCE;
            case 4:
                ResultUtils.throwOnFailure(result);
                // Returns getCurrentLiveTimestamp's value unchanged; kind 11 does the same for the
                // offset from live.
                return player.getCurrentLiveTimestamp();
            case 5: {
                ResultUtils.throwOnFailure(result);
                PlayerEngine engine = player.player;
                // verifyThread runs before playbackState is read; the result is true only when
                // that state equals 1.
                engine.verifyThread();
                return engine.playbackState == 1;
            }
            case 6: {
                ResultUtils.throwOnFailure(result);
                double value = player.getBufferedPosition();
                // Boxed as Double, unlike kind 10, which returns a Float.
                return Double.valueOf(value);
            }
            case 7:
                ResultUtils.throwOnFailure(result);
                player.player.setPlaying(true);
                return Unit.INSTANCE;
            case 8:
                ResultUtils.throwOnFailure(result);
                player.player.setPlaying(false);
                return Unit.INSTANCE;
            case 9:
                ResultUtils.throwOnFailure(result);
                // Seeking to 0 before playing makes playback restart from the beginning.
                player.player.seekTo(0L);
                player.player.setPlaying(true);
                return Unit.INSTANCE;
            case 10: {
                ResultUtils.throwOnFailure(result);
                // Milliseconds to seconds as a float; 2500 ms gives 2.5.
                float seconds = player.player.getPositionMs() / 1000.0F;
                return Float.valueOf(seconds);
            }
            case 11:
                ResultUtils.throwOnFailure(result);
                return player.getCurrentOffsetFromLive();
            case 12:
                ResultUtils.throwOnFailure(result);
                // Deactivates the playback session; the engine itself is not touched here.
                player.playbackSession.setActive(false);
                return Unit.INSTANCE;
            case 13: {
                // Teardown detaches the observer from its owner and the owner's engine, clears its
                // delegate, and removes the engine and stats listeners. The engine is released last.
                ResultUtils.throwOnFailure(result);
                PlayerEngine engine = player.player;
                PlayerObserver observer = player.playerObserver;
                Reference reference = observer.playerRef;
                VideoPlayer owner = (VideoPlayer) reference.get();
                if (owner != null) {
                    owner.removeObserver(observer);
                }
                // The reference is read again after removeObserver, so the removal uses whatever owner the
                // reference still holds.
                VideoPlayer currentOwner = (VideoPlayer) reference.get();
                if (currentOwner != null) {
                    PlayerEngine ownerEngine = currentOwner.player;
                    if (ownerEngine != null) {
                        ownerEngine.removeListener(observer);
                    }
                }
                observer.delegate = null;
                engine.removeListener(player.engineListener);
                StatsObserver statsObserver = player.statsObserver;
                // The thread is checked before the engine's analytics listener list is touched.
                engine.verifyThread();
                AnalyticsDispatcher analytics = engine.analytics;
                // Throws NullPointerException if statsObserver is null, before the removal runs.
                statsObserver.getClass();
                analytics.listeners.remove(statsObserver);
                engine.release();
                return Unit.INSTANCE;
            }
            case 14: {
                ResultUtils.throwOnFailure(result);
                // Position is in double seconds, followed by the live timestamp, offset from live and buffered position.
                TimeUpdate update = new TimeUpdate(player.player.getPositionMs() / 1000.0, player.getCurrentLiveTimestamp(), player.getCurrentOffsetFromLive(), player.getBufferedPosition());
                // The snapshot is sent as a single TimeUpdateEvent, so all four values come from
                // this one call.
                player.sendEvent(new TimeUpdateEvent(update));
                return Unit.INSTANCE;
            }
            case 15: {
                ResultUtils.throwOnFailure(result);
                PropertyBox box = player.volumeProperty;
                PropertyRef[] properties = VideoPlayer.PROPERTIES;
                // The stored requested volume is kept, and only the effective part is recomputed
                // from volumeHandledBySystem.
                float volume = ((VolumeState) box.value).volume;
                // When volumeHandledBySystem is set the effective volume is forced to 1.0. For example, volume 0.3
                // gives (0.3, 1.0), and otherwise both values are equal.
                float effectiveVolume = player.volumeHandledBySystem ? 1.0F : volume;
                // Writes through setValue with the property at index 5 of PROPERTIES rather than
                // assigning box.value directly.
                box.setValue(properties[5], new VolumeState(volume, effectiveVolume));
                return Unit.INSTANCE;
            }
            case 16:
                ResultUtils.throwOnFailure(result);
                // Re-applies the stored playback rate setting to the player.
                player.playbackRateSetting.applyToPlayer(player);
                return Unit.INSTANCE;
            default:
                ResultUtils.throwOnFailure(result);
                // Kind 17 and any other value re-apply the stored loop setting.
                player.loopSetting.applyToPlayer(player);
                return Unit.INSTANCE;
        }
    }
}
