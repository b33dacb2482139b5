// Stand-in for expo-video's VideoPlayer (members under the names the app's code uses): t0 is the source not yet
// handed to the media player, q0() prepares it; n0 is the media player (stubs/unnamed/VideoPlayerPieces.kt), made on
// the main looper. replaceAsync is the player's replaceAsync(source), run on the main thread (StageBlock kind 8);
// play, pause, replay, the volume duck and restore, time updates and release run VideoPlayerCoroutine's actions
// on the main thread, as the library's functions do.
package expo.modules.video.player;

import android.os.Looper;
import expo.modules.video.records.VideoSource;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.PlaybackListener;
import unnamed.PlaybackSession;
import unnamed.PlayerEngine;
import unnamed.PlayerObserver;
import unnamed.PlayerSetting;
import unnamed.PropertyBox;
import unnamed.PropertyRef;
import unnamed.StageBlock;
import unnamed.StatsObserver;
import unnamed.VideoPlayerCoroutine;
import unnamed.VolumeState;

public class VideoPlayer {
  /** The player's observable properties; the volume is the sixth. */
  public static final PropertyRef[] R0 = {new PropertyRef("status"), new PropertyRef("playing"), new PropertyRef("loop"),
      new PropertyRef("playbackRate"), new PropertyRef("muted"), new PropertyRef("volume")};

  /** The source set but not yet prepared. */
  public VideoSource t0;
  /** The source the media player plays (its media item). */
  public VideoSource currentSource;
  /** The media player. */
  public final PlayerEngine n0 = new PlayerEngine(Looper.getMainLooper());
  /** The observer of this player, and the engine and stats listeners it registered. */
  public final PlayerObserver o0 = new PlayerObserver(this);
  public final Object P0 = new Object();
  public final StatsObserver Q0 = new StatsObserver();
  public final PlaybackSession l0 = new PlaybackSession();
  /** The volume before a duck, restored after it. */
  public float v0 = 1.0F;
  /** Set when the system handles the volume: the player then plays at full volume. */
  public boolean z0;
  /** The volume: the engine plays at the effective one. */
  public final PropertyBox F0 = new PropertyBox(new VolumeState(1.0F, 1.0F), value -> {
    n0.volume = ((VolumeState) value).effectiveVolume;
    return Unit.INSTANCE;
  });
  /** The playback rate and loop settings JS set. */
  public final PlayerSetting L0 = new PlayerSetting(1.0F, (player, rate) -> {
    player.n0.speed = (Float) rate;
    return Unit.INSTANCE;
  });
  public final PlayerSetting K0 = new PlayerSetting(false, (player, loop) -> {
    player.n0.looping = (Boolean) loop;
    return Unit.INSTANCE;
  });
  /** The observers of this player and the events sent to JS. */
  public final List<PlayerObserver> observers = new ArrayList<>();
  public final List<Object> events = new ArrayList<>();

  public VideoPlayer() {
    observers.add(o0);
    n0.addListener(o0);
    n0.addListener(P0);
    n0.analytics.listeners.add(Q0);
  }

  /** Prepares the pending source: the media player takes it and is ready, and nothing is pending any more. */
  public void q0() {
    currentSource = t0;
    t0 = null;
    n0.playbackState = currentSource != null ? 3 : 1;
  }

  /** The volume JS set. */
  public float o0() {
    return ((VolumeState) F0.value).volume;
  }

  /** Sets the volume. */
  public void u0(float volume) {
    F0.setValue(R0[5], new VolumeState(volume, z0 ? 1.0F : volume));
  }

  /** The live timestamp and offset from live: none off a live stream. */
  public Object j0() {
    return null;
  }

  public Object d0() {
    return null;
  }

  /** The buffered position in seconds: the stand-in engine buffers nothing ahead. */
  public double a0() {
    return n0.getPositionMs() / 1000.0;
  }

  /** Removes an observer. */
  public void r0(PlayerObserver observer) {
    observers.remove(observer);
  }

  /** Sends JS an event. */
  public void s0(Object event) {
    events.add(event);
  }

  /** Replaces the source on the main thread; the promise completes once the player took it. */
  public void replaceAsync(VideoSource source, PlaybackListener promise) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
        new StageBlock(this, source, promise, null, 8));
  }

  public void play() {
    run(7);
  }

  public void pause() {
    run(8);
  }

  public void replay() {
    run(9);
  }

  /** Ducks the volume to half, keeping the volume to restore. */
  public void duck() {
    v0 = o0();
    run(0);
  }

  public void restoreVolume() {
    run(2);
  }

  public void sendTimeUpdate() {
    run(14);
  }

  public void release() {
    run(13);
  }

  private void run(int kind) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new VideoPlayerCoroutine(this, null, kind));
  }
}
