package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import com.facebook.react.ReactHost;
import app.nous.rsq.MainApplication;
import expo.modules.kotlin.AppContext;
import host.MediaDevice;
import java.io.File;
import java.nio.file.Files;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The voice-note polish, as JS starts it: decode, mono, 44.1 kHz, loudness filter, encode into polished-*.m4a. */
@RunWith(RobolectricTestRunner.class)
public class VoicePolishTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private AppContext expo;

  @Before
  public void setUp() {
    MediaDevice.installCodecs();
    expo = ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).expoAppContext();
  }

  /** A recording of a sine of the amplitude, at the rate, with the channels interleaved. */
  private File recording(String name, int sampleRate, int channels, double seconds, double amplitude) throws Exception {
    short[] samples = new short[(int) (sampleRate * seconds) * channels];
    for (int i = 0; i < samples.length; i++) {
      samples[i] = (short) Math.round(32767 * amplitude * Math.sin(2 * Math.PI * 440 * (i / channels) / sampleRate));
    }
    File file = new File(folder.getRoot(), name);
    MediaDevice.writeWav(file, sampleRate, channels, samples);
    MediaDevice.addRecording(file.getPath());
    return file;
  }

  @Test
  public void polishesAStereo48kRecordingIntoMono44k() throws Exception {
    File source = recording("voice.wav", 48_000, 2, 2.0, 0.5);
    String result = expo.callFunction("NousNative", "polishVoiceNote", "[\"" + Uri.fromFile(source) + "\"]");

    File polished = new File(Uri.parse((String) new JSONTokener(result).nextValue()).getPath());
    assertEquals(folder.getRoot(), polished.getParentFile());
    assertTrue(polished.getName().startsWith("polished-") && polished.getName().endsWith(".m4a"));
    float[] samples = MediaDevice.readSamples(polished);
    // 96,000 frames at 48 kHz are 88,200 at 44.1 kHz, one channel.
    assertEquals(88_200, samples.length);
    // A -9 dBFS (RMS) tone is compressed 4:1 above -24 dB, with 8 dB of gain after: about -14 dBFS, never past 0.98.
    double level = HelperAdapterTest.rmsDb(samples, 44_100);
    assertTrue("level " + level, level > -20 && level < -8);
    for (float sample : samples) {
      assertTrue(Math.abs(sample) <= 0.98f + 1e-4f);
    }
  }

  @Test
  public void refusesRecordingsOutOfRangeAndLeavesNoOutput() throws Exception {
    // 22.05 kHz is under the 24-96 kHz the polish takes.
    File slow = recording("slow.wav", 22_050, 1, 1.0, 0.5);
    Throwable refused = assertThrows(() -> expo.callFunction("NousNative", "polishVoiceNote", "[\"" + slow + "\"]"));
    assertTrue(refused.toString(), refused instanceof IllegalArgumentException);
    // Over 40 MiB of decoded PCM (220 s of 48 kHz stereo) is too large.
    File tooLong = recording("long.wav", 48_000, 2, 220.0, 0.1);
    Throwable tooLarge = assertThrows(() -> expo.callFunction("NousNative", "polishVoiceNote", "[\"" + tooLong + "\"]"));
    assertEquals("Voice recording is too large.", tooLarge.getMessage());
    String[] left = folder.getRoot().list();
    java.util.Arrays.sort(left);
    assertArrayEquals(new String[] {"long.wav", "slow.wav"}, left);
  }

  private static Throwable assertThrows(ThrowingCall call) {
    try {
      call.run();
    } catch (Throwable thrown) {
      return thrown;
    }
    throw new AssertionError("no failure");
  }

  private interface ThrowingCall {
    void run() throws Exception;
  }
}
