package unnamed;

import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.TimeUpdate;

import java.lang.ref.Reference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * One suspend block for many player actions, chosen by kind. Each case checks the incoming result
 * before touching the player.
 */
public final class VideoPlayerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final VideoPlayer player;

    public VideoPlayerCoroutine(VideoPlayer player, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any kind outside 0..16 falls back to the last action.
        int kind = this.kind >= 0 && this.kind <= 16 ? this.kind : 17;
        // A fresh instance is built for each continuation, keeping the player and the normalised
        // kind.
        return new VideoPlayerCoroutine(this.player, continuation, kind);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call creates a new block and runs it straight away with Unit as the result.
        return ((VideoPlayerCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        VideoPlayer player = this.player;
        switch (this.kind) {
            case 0:
                ResultUtils.throwOnFailure(result);
                // Passes half of o0() to u0. For example, 1.0 becomes 0.5.
                player.u0(player.o0() / 2.0F);
                return Unit.INSTANCE;
            case 1:
                ResultUtils.throwOnFailure(result);
                player.n0.setPlaying(false);
                return Unit.INSTANCE;
            case 2:
                ResultUtils.throwOnFailure(result);
                player.u0(player.v0);
                return Unit.INSTANCE;
            case 3:
                ResultUtils.throwOnFailure(result);
                player.q0();
                return Unit.INSTANCE;
            case 4:
                ResultUtils.throwOnFailure(result);
                return player.j0();
            case 5: {
                ResultUtils.throwOnFailure(result);
                PlayerEngine engine = player.n0;
                engine.verifyThread();
                // Checks the thread first, then reports whether playbackState equals 1.
                return engine.playbackState == 1;
            }
            case 6: {
                ResultUtils.throwOnFailure(result);
                double value = player.a0();
                return Double.valueOf(value);
            }
            case 7:
                ResultUtils.throwOnFailure(result);
                player.n0.setPlaying(true);
                return Unit.INSTANCE;
            case 8:
                ResultUtils.throwOnFailure(result);
                player.n0.setPlaying(false);
                return Unit.INSTANCE;
            case 9:
                ResultUtils.throwOnFailure(result);
                // Restart: seek to 0 ms first, then play.
                player.n0.seekTo(0L);
                player.n0.setPlaying(true);
                return Unit.INSTANCE;
            case 10: {
                ResultUtils.throwOnFailure(result);
                // Milliseconds become float seconds. For example, 1500 ms gives 1.5.
                float seconds = player.n0.getPositionMs() / 1000.0F;
                return Float.valueOf(seconds);
            }
            case 11:
                ResultUtils.throwOnFailure(result);
                return player.d0();
            case 12:
                ResultUtils.throwOnFailure(result);
                player.l0.setActive(false);
                return Unit.INSTANCE;
            case 13: {
                // Teardown detaches the observer from its owner and the owner's engine, clears its
                // delegate, and removes the P0 and Q0 listeners. The engine is released last.
                ResultUtils.throwOnFailure(result);
                PlayerEngine engine = player.n0;
                PlayerObserver observer = player.o0;
                Reference reference = observer.playerRef;
                VideoPlayer owner = (VideoPlayer) reference.get();
                if (owner != null) {
                    owner.r0(observer);
                }
                // The reference is read again after r0, so the removal uses whatever owner the
                // reference still holds.
                VideoPlayer currentOwner = (VideoPlayer) reference.get();
                if (currentOwner != null) {
                    PlayerEngine ownerEngine = currentOwner.n0;
                    if (ownerEngine != null) {
                        ownerEngine.removeListener(observer);
                    }
                }
                observer.delegate = null;
                engine.removeListener(player.P0);
                StatsObserver statsObserver = player.Q0;
                engine.verifyThread();
                AnalyticsDispatcher analytics = engine.analytics;
                // Throws NullPointerException if Q0 is null, before the removal runs.
                statsObserver.getClass();
                analytics.listeners.remove(statsObserver);
                // Released only after every listener has been removed.
                engine.release();
                return Unit.INSTANCE;
            }
            case 14: {
                ResultUtils.throwOnFailure(result);
                // Position is in double seconds, followed by the j0, d0 and a0 values.
                TimeUpdate update = new TimeUpdate(player.n0.getPositionMs() / 1000.0, player.j0(), player.d0(), player.a0());
                player.s0(new TimeUpdateEvent(update));
                return Unit.INSTANCE;
            }
            case 15: {
                ResultUtils.throwOnFailure(result);
                PropertyBox box = player.F0;
                PropertyRef[] properties = VideoPlayer.R0;
                float volume = ((VolumeState) box.value).volume;
                // When z0 is set the effective volume is forced to 1.0. For example, volume 0.3
                // gives (0.3, 1.0), and otherwise both values are equal.
                float effectiveVolume = player.z0 ? 1.0F : volume;
                box.setValue(properties[5], new VolumeState(volume, effectiveVolume));
                return Unit.INSTANCE;
            }
            case 16:
                ResultUtils.throwOnFailure(result);
                player.L0.applyToPlayer(player);
                return Unit.INSTANCE;
            // Handles kind 17, which create substitutes for any kind outside 0 to 16.
            default:
                ResultUtils.throwOnFailure(result);
                player.K0.applyToPlayer(player);
                return Unit.INSTANCE;
        }
    }
}
