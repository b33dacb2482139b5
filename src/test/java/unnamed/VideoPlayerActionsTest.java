/*
 * Drives expo-video through the ExpoVideo module as JS does. createVideoPlayer returns a player
 * id, which is passed first to each later call, and events and settled promises are recorded in
 * one list. call idles the main looper once after each call so posted events land before the next
 * step, while later advances fake time so playback and time updates progress. Audio focus changes
 * come from MediaDevice and video files from LibraryCommands. The last tests build media3's
 * PlayerBuilder off the main thread and generate thumbnails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.LibraryCommands;
import host.MediaDevice;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** expo-video's player actions, called through the ExpoVideo module as JS calls them; media3's builder. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActionsTest {
  /**
   * The fixed middle of each timeUpdate body, between currentTime and the bufferedPosition value.
   */
  private static final String TIME = ", currentLiveTimestamp=null, currentOffsetFromLive=null, bufferedPosition=";
  private final List<String> events = new ArrayList<>();
  private AppContext expo;

  @Before
  public void setUp() {
    expo = ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).expoAppContext();
    expo.jsEventListener = (module, name, body) -> events.add(name + " " + body);
    // Promise lines keep only the function name and the JSON; errors show as null here.
    expo.jsPromiseListener = (module, function, json, error) -> events.add(function + " " + json);
  }

  private String call(String function, String arguments) throws Exception {
    String result = expo.callFunction("ExpoVideo", function, arguments);
    // idleFor(0) runs tasks already due without moving the clock.
    later(0);
    return result;
  }

  private static void later(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void playerPlaysPausesSeeksAndReplaysWithTimeUpdates() throws Exception {
    assertEquals("1", call("createVideoPlayer", "[\"https://nous.example/clip.mp4\"]"));
    // One timeUpdate per second of playback. Playing for 1.5 s gives a single update, at 1.0, and
    // pause leaves currentTime at 1.5.
    call("setTimeUpdateEventInterval", "[1, 1]");
    call("play", "[1]");
    later(1500);
    call("pause", "[1]");
    assertEquals("1.5", call("currentTime", "[1]"));
    // Seeking and changing the rate emit no events. At rate 2, 0.5 s of play moves 4.0 to 4 + 0.5
    // × 2 = 5.0.
    call("setCurrentTime", "[1, 4]");
    call("setPlaybackRate", "[1, 2]");
    call("play", "[1]");
    later(500);
    assertEquals("5.0", call("currentTime", "[1]"));
    // Replay returns currentTime to 0.0 without adding an event.
    call("replay", "[1]");
    assertEquals("0.0", call("currentTime", "[1]"));
    assertEquals(List.of(
        "sourceChange {playerId=1, source=https://nous.example/clip.mp4}",
        "statusChange {playerId=1, status=readyToPlay}",
        "playingChange {playerId=1, isPlaying=true}",
        "timeUpdate {playerId=1, currentTime=1.0" + TIME + "1.0}",
        "playingChange {playerId=1, isPlaying=false}",
        "playingChange {playerId=1, isPlaying=true}",
        "timeUpdate {playerId=1, currentTime=5.0" + TIME + "5.0}"), events);
  }

  @Test
  public void audioFocusDucksRestoresAndPausesThePlayer() throws Exception {
    // The source may also be given as an object with a uri.
    call("createVideoPlayer", "[{\"uri\":\"https://nous.example/clip.mp4\"}]");
    call("setVolume", "[1, 0.8]");
    call("play", "[1]");
    events.clear();
    // A duck halves the volume from 0.8 to 0.4, a gain restores 0.8, and a loss pauses the player.
    for (String change : new String[] {"duck", "gain", "loss"}) {
      MediaDevice.audioFocus(change);
    }
    assertEquals(List.of("volumeChange {playerId=1, volume=0.4}", "volumeChange {playerId=1, volume=0.8}",
        "playingChange {playerId=1, isPlaying=false}"), events);
  }

  @Test
  public void replacedSourceSettlesThePromiseAndAReleasedPlayerFallsSilent() throws Exception {
    call("createVideoPlayer", "[\"https://nous.example/a.mp4\"]");
    events.clear();
    // The promise returns null at once and settles only after the sourceChange and statusChange
    // for the new source.
    assertNull(call("replaceAsync", "[1, \"https://nous.example/b.mp4\"]"));
    call("setTimeUpdateEventInterval", "[1, 0.5]");
    call("play", "[1]");
    call("release", "[1]");
    // Two seconds at a 0.5 s interval would give time updates, but after release none arrive.
    later(2000);
    assertEquals(List.of("sourceChange {playerId=1, source=https://nous.example/b.mp4}",
        "statusChange {playerId=1, status=readyToPlay}", "replaceAsync null", "playingChange {playerId=1, isPlaying=true}"),
        events);
    // The released id is no longer known, so calling it throws.
    assertThrows(IllegalArgumentException.class, () -> call("play", "[1]"));
  }

  @Test
  public void builderMadeWithoutALooperBuildsOneEngineOnTheMainLooper() throws Exception {
    PlayerBuilder[] builder = new PlayerBuilder[1];
    // The builder is made on a thread without a looper; the one-slot array carries it out of the
    // lambda.
    Thread thread = new Thread(() -> builder[0] = new PlayerBuilder(expo.getReactContext()));
    thread.start();
    thread.join();
    assertSame(Looper.getMainLooper(), builder[0].build().looper);
    // A builder builds only once; a second build throws.
    assertThrows(IllegalStateException.class, builder[0]::build);
  }

  @Test
  public void thumbnailsAtEachTimeFitTheOptionsMaximumSize() throws Exception {
    File image = new File(expo.getCacheDir(), "frame.png");
    try (FileOutputStream out = new FileOutputStream(image)) {
      Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    LibraryCommands.videoFile("/videos/v.mp4 " + image + " 4");
    call("createVideoPlayer", "[\"file:///videos/v.mp4\"]");
    // Fitting 64 by 48 into 40 by 24 scales by min(40/64, 24/48) = 0.5, giving 32 by 24 for each
    // time. requestedTime echoes the times asked for.
    assertEquals("[{\"width\":32,\"height\":24,\"requestedTime\":0},{\"width\":32,\"height\":24,\"requestedTime\":1.5},"
        + "{\"width\":32,\"height\":24,\"requestedTime\":3}]",
        call("generateThumbnailsAsync", "[1, [0, 1.5, 3], {\"maxWidth\": 40, \"maxHeight\": 24}]"));
  }
}
