package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import expo.modules.video.player.VideoPlayer;
import expo.modules.video.records.VideoSource;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActionsTest {
  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void videoActionsPlayDuckReportAndRelease() {
    VideoPlayer player = new VideoPlayer();
    player.t0 = new VideoSource("https://nous.example/clip.mp4");
    player.q0();
    player.play();
    idle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    player.pause();
    idle();
    assertFalse(player.n0.isPlaying());
    assertEquals(1500L, player.n0.getPositionMs());

    player.sendTimeUpdate();
    idle();
    assertEquals(1.5, ((TimeUpdateEvent) player.events.get(0)).update.currentTime, 1e-9);

    player.u0(0.8F);
    player.duck();
    idle();
    assertEquals(0.4F, player.n0.volume, 1e-6);
    player.restoreVolume();
    idle();
    assertEquals(0.8F, player.n0.volume, 1e-6);

    player.replay();
    idle();
    assertTrue(player.n0.isPlaying());
    assertEquals(0L, player.n0.getPositionMs());

    player.release();
    idle();
    assertTrue(player.n0.released);
    assertFalse(player.n0.isPlaying());
    assertTrue(player.n0.listeners.isEmpty());
    assertTrue(player.n0.analytics.listeners.isEmpty());
    assertTrue(player.observers.isEmpty());
  }
}
