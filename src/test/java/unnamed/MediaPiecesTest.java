/*
 * Drives several audio and media pieces as their libraries drive them, inside Robolectric's
 * application context. Broadcasts and posted work run only when the main looper is idled, so the
 * tests idle it before checking counters, the audio manager's mode or flags. The cases cover the
 * noisy-audio receiver's registration, a forwarding timeline's placeholder periods, the call audio
 * switch, the table of audio argument types and a recorder that stops after a set duration.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import com.livekit.reactnative.audio.AudioSwitchManager;
import expo.modules.audio.AudioPlaylist;
import expo.modules.audio.AudioRecorder;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.reflect.KClass;
import kotlin.reflect.KType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The media and audio library pieces, started as their libraries start them. */
@RunWith(RobolectricTestRunner.class)
public class MediaPiecesTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void unpluggingHeadphonesPausesOnlyWhileTheReceiverIsRegistered() {
    AtomicInteger pauses = new AtomicInteger();
    // Pauses are counted through the callback, and the handler is bound to the main looper, which
    // is why the asserts follow idle().
    NoisyAudioController controller = new NoisyAudioController(context, new CallbackHandler(Looper.getMainLooper()), pauses::incrementAndGet);
    controller.setEnabled(true);
    context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    // A headset-plug broadcast is sent too and must not count: after idling there is one pause,
    // from the becoming-noisy broadcast.
    context.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pauses.get());
    // A broadcast already posted when the manager is disabled no longer pauses.
    controller.receiver.onReceive(context, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
    controller.setEnabled(false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pauses.get());
  }

  @Test
  public void livePeriodsBecomePlaceholdersWithoutAds() {
    AdState ads = new AdState(2);
    // A live single-period timeline seen through the forwarding wrapper reports a placeholder
    // period with AdState.NONE but keeps its 5,000,000 µs duration.
    TimelinePeriod live = new ForwardingPeriodTimeline(new SinglePeriodTimeline(5_000_000L, true, ads)).getPeriod(0, new TimelinePeriod(), true);
    assertTrue(live.isPlaceholder);
    assertSame(AdState.NONE, live.adState);
    assertEquals(5_000_000L, live.durationUs);
    // The same timeline, not live, is still a placeholder but keeps the very AdState instance
    // passed in.
    TimelinePeriod onDemand = new ForwardingPeriodTimeline(new SinglePeriodTimeline(5_000_000L, false, ads)).getPeriod(0, new TimelinePeriod(), true);
    assertTrue(onDemand.isPlaceholder);
    assertSame(ads, onDemand.adState);
  }

  @Test
  public void audioSwitchStartsAndStopsTheCallRouting() {
    AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    AudioSwitchManager manager = new AudioSwitchManager(context);
    // start and stop are each followed by idling the main looper before the audio manager is read.
    manager.start();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
    assertTrue(audio.isSpeakerphoneOn());
    manager.stop();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
    // After stop the mode is back to normal and the started flag is cleared.
    assertFalse(manager.started);
  }

  @Test
  public void audioArgumentTypesByKind() {
    // Each table entry is invoked to get a Kotlin type; PLAYLIST_A gives a non-null AudioPlaylist
    // and BOOLEAN_OBJ a nullable type.
    KType playlist = (KType) AudioArgTypeTable.PLAYLIST_A.invoke();
    assertEquals(AudioPlaylist.class, kotlin.jvm.JvmClassMappingKt.getJavaClass((KClass<?>) playlist.getClassifier()));
    assertFalse(playlist.isMarkedNullable());
    assertTrue(((KType) AudioArgTypeTable.BOOLEAN_OBJ.invoke()).isMarkedNullable());
    // A kind without a constant falls to the last case, the nullable Double.
    assertEquals(AudioArgTypeTable.DOUBLE_OBJ_A.invoke(), new AudioArgTypeTable(99).invoke());
  }

  @Test
  public void recordingForADurationStopsOnceItIsThatLong() throws Exception {
    AudioRecorder recorder = new AudioRecorder();
    long started = System.currentTimeMillis();
    // The asserts treat 0.2 as seconds: the recorder reports recording at once, and the loop polls
    // every 5 ms until it stops or five seconds pass.
    recorder.recordForDuration(0.2);
    assertTrue(recorder.isRecording);
    while (recorder.isRecording && System.currentTimeMillis() < started + 5_000) {
      Thread.sleep(5);
    }
    assertFalse(recorder.isRecording);
    // At least 200 ms passed since before the call, so the stop did not come early.
    assertTrue(System.currentTimeMillis() - started >= 200);
  }
}
