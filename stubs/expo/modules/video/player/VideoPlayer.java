// Stand-in for expo-video's VideoPlayer: uncommittedSource is the source not yet handed to the media player,
// prepareSource() prepares it; player is the media player (stubs/unnamed/VideoPlayerPieces.kt), built
// through media3's builder (PlayerBuilder) on the main looper. replaceAsync is the player's replaceAsync(source), run
// on the main thread (StageBlock kind 8); prepare, play, pause, replay, the reads of the position, the rate, the
// audio focus's duck, pause and restore, time updates and release run VideoPlayerCoroutine's actions on the main
// thread, as the library's functions do. Its events (status, playing, volume, time updates) go to eventListener.
package expo.modules.video.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.video.records.TimeUpdate;
import expo.modules.video.records.VideoSource;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.EngineListener;
import unnamed.PlaybackListener;
import unnamed.PlaybackSession;
import unnamed.PlayerBuilder;
import unnamed.PlayerEngine;
import unnamed.PlayerObserver;
import unnamed.PlayerSetting;
import unnamed.PropertyBox;
import unnamed.PropertyRef;
import unnamed.StageBlock;
import unnamed.StatsObserver;
import unnamed.TimeUpdateEvent;
import unnamed.VideoPlayerCoroutine;
import unnamed.VolumeState;

public class VideoPlayer {
  /** The JS side's end of the player's events. */
  public interface EventListener {
    void onEvent(String name, Map<String, Object> body);
  }

  /** The player's observable properties; the volume is the sixth. */
  public static final PropertyRef[] PROPERTIES = {new PropertyRef("status"), new PropertyRef("playing"), new PropertyRef("loop"),
      new PropertyRef("playbackRate"), new PropertyRef("muted"), new PropertyRef("volume")};

  /** The source set but not yet prepared. */
  public VideoSource uncommittedSource;
  /** The source the media player plays (its media item). */
  public VideoSource currentSource;
  /** The media player. */
  public final PlayerEngine player;
  /** The observer of this player, and the engine and stats listeners it registered. */
  public final PlayerObserver playerObserver = new PlayerObserver(this);
  /** The engine listener: the engine's status and play state become the player's events. */
  public final EngineListener engineListener = new EngineListener() {
    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
      send("playingChange", "isPlaying", isPlaying);
    }

    @Override
    public void onPlaybackStateChanged(int state) {
      send("statusChange", "status", state == 1 ? "idle" : "readyToPlay");
    }
  };
  public final StatsObserver statsObserver = new StatsObserver();
  public final PlaybackSession playbackSession = new PlaybackSession();
  /** The volume before a duck, restored after it. */
  public float volumeBeforeDuck = 1.0F;
  /** Set when the system handles the volume: the player then plays at full volume. */
  public boolean volumeHandledBySystem;
  /** The volume: the engine plays at the effective one. */
  public final PropertyBox volumeProperty = new PropertyBox(new VolumeState(1.0F, 1.0F), value -> {
    playAt(((VolumeState) value).effectiveVolume);
    return Unit.INSTANCE;
  });
  /** The playback rate and loop settings JS set. */
  public final PlayerSetting playbackRateSetting = new PlayerSetting(1.0F, (player, rate) -> {
    player.player.speed = (Float) rate;
    return Unit.INSTANCE;
  });
  public final PlayerSetting loopSetting = new PlayerSetting(false, (player, loop) -> {
    player.player.looping = (Boolean) loop;
    return Unit.INSTANCE;
  });
  /** The observers of this player. */
  public final List<PlayerObserver> observers = new ArrayList<>();
  public EventListener eventListener;
  private final AudioManager audioManager;
  private final AudioFocusRequest focusRequest;
  private final Handler main;
  private long timeUpdateIntervalMs;
  private final Runnable ticker = this::tick;

  public VideoPlayer(ReactApplicationContext context) {
    PlayerBuilder builder = new PlayerBuilder(context);
    builder.playbackLooper = context.getMainLooper();
    player = builder.build();
    main = new Handler(player.looper);
    audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // Another app taking the audio for a while ducks this player, taking it for longer pauses it; the focus
    // coming back restores the volume.
    focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build())
        .setOnAudioFocusChangeListener(change -> {
          if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            duck();
          } else if (change == AudioManager.AUDIOFOCUS_GAIN) {
            run(2);
          } else {
            run(1);
          }
        }, main)
        .build();
    observers.add(playerObserver);
    player.addListener(playerObserver);
    player.addListener(engineListener);
    player.analytics.listeners.add(statsObserver);
  }

  /** Prepares the pending source: the media player takes it and is ready, and nothing is pending any more. */
  public void prepareSource() {
    currentSource = uncommittedSource;
    uncommittedSource = null;
    send("sourceChange", "source", currentSource == null ? null : currentSource.uri);
    player.setPlaybackState(currentSource != null ? 3 : 1);
  }

  /** The volume JS set. */
  public float getVolume() {
    return ((VolumeState) volumeProperty.value).volume;
  }

  /** Sets the volume. */
  public void setVolume(float volume) {
    volumeProperty.setValue(PROPERTIES[5], new VolumeState(volume, volumeHandledBySystem ? 1.0F : volume));
  }

  /** The live timestamp and offset from live: none off a live stream. */
  public Object getCurrentLiveTimestamp() {
    return null;
  }

  public Object getCurrentOffsetFromLive() {
    return null;
  }

  /** The buffered position in seconds: the stand-in engine buffers nothing ahead. */
  public double getBufferedPosition() {
    return player.getPositionMs() / 1000.0;
  }

  /** Removes an observer. */
  public void removeObserver(PlayerObserver observer) {
    observers.remove(observer);
  }

  /** Sends JS an event. */
  public void sendEvent(Object event) {
    TimeUpdate update = ((TimeUpdateEvent) event).update;
    Map<String, Object> body = new LinkedHashMap<>();
    body.put("currentTime", update.currentTime);
    body.put("currentLiveTimestamp", update.currentLiveTimestamp);
    body.put("currentOffsetFromLive", update.currentOffsetFromLive);
    body.put("bufferedPosition", update.bufferedPosition);
    send("timeUpdate", body);
  }

  private void playAt(float volume) {
    player.volume = volume;
    send("volumeChange", "volume", volume);
  }

  private void send(String name, String key, Object value) {
    Map<String, Object> body = new LinkedHashMap<>();
    body.put(key, value);
    send(name, body);
  }

  private void send(String name, Map<String, Object> body) {
    if (eventListener != null) {
      eventListener.onEvent(name, body);
    }
  }

  /** Replaces the source on the main thread; the promise completes once the player took it. */
  public void replaceAsync(VideoSource source, PlaybackListener promise) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
        new StageBlock(this, source, promise, null, 8));
  }

  /** Prepares the source the player was made with. */
  public void prepare() {
    run(3);
  }

  /** Plays, holding the audio focus. */
  public void play() {
    audioManager.requestAudioFocus(focusRequest);
    run(7);
  }

  public void pause() {
    run(8);
  }

  public void replay() {
    run(9);
  }

  /** Ducks the volume to half, keeping the volume to restore. */
  private void duck() {
    volumeBeforeDuck = getVolume();
    run(0);
  }

  /** Seeks to a position in seconds. */
  public void seek(double seconds) {
    main.post(() -> player.seekTo((long) (seconds * 1000)));
  }

  /** The playback rate, applied to the engine. */
  public void setPlaybackRate(float rate) {
    playbackRateSetting.value = rate;
    run(16);
  }

  /** Sends a timeUpdate event every interval (seconds; 0 sends none) while the player plays. */
  public void setTimeUpdateEventInterval(double seconds) {
    timeUpdateIntervalMs = (long) (seconds * 1000);
    main.removeCallbacks(ticker);
    if (timeUpdateIntervalMs > 0) {
      main.postDelayed(ticker, timeUpdateIntervalMs);
    }
  }

  private void tick() {
    if (player.released) {
      return;
    }
    if (player.isPlaying()) {
      run(14);
    }
    main.postDelayed(ticker, timeUpdateIntervalMs);
  }

  /** A read on the main thread (the position, buffered position, live timestamp or offset from live). */
  public Object read(int kind) throws InterruptedException {
    return BuildersKt.runBlocking(Dispatchers.getMain().getImmediate(), new VideoPlayerCoroutine(this, null, kind));
  }

  /** Releases the player and gives up the audio focus. */
  public void release() {
    audioManager.abandonAudioFocusRequest(focusRequest);
    run(13);
  }

  private void run(int kind) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, new VideoPlayerCoroutine(this, null, kind));
  }
}
