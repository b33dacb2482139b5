// Stands in for the device's media framework where Robolectric's shadows do no work of their own: the extractor's
// reading of a recording file (a WAV file's PCM track, handed to ShadowMediaExtractor), the PCM decoder, and the
// AAC encoder (ShadowMediaCodec codecs whose PCM passes through, so the file ShadowMediaMuxer writes holds the
// encoded 16-bit samples). Also reads such a file back for the launcher's print, and hands the app's last audio focus
// request the focus changes another app causes.
package host;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.os.Looper;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

public final class MediaDevice {
  private MediaDevice() {}

  /** The device's PCM decoder and AAC encoder: each passes its input on as it is. */
  public static void installCodecs() {
    ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(16384, 16384, (in, out) -> out.put(in));
    ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_RAW, passThrough);
    ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
  }

  /** Another app takes the audio for a while letting others duck ("duck"), takes it ("loss"), or gives it back ("gain"). */
  public static void audioFocus(String change) {
    AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
    ShadowAudioManager.AudioFocusRequest request = Shadows.shadowOf(audio).getLastAudioFocusRequest();
    if (request == null) {
      System.out.println("no app holds the audio focus");
      return;
    }
    request.listener.onAudioFocusChange(change.equals("duck") ? AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
        : change.equals("gain") ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_LOSS);
    Shadows.shadowOf(Looper.getMainLooper()).idle();
  }

  /** Makes the WAV file (16-bit PCM) at path readable to MediaExtractor as one audio/raw track. */
  public static void addRecording(String path) throws IOException {
    ByteBuffer wav = ByteBuffer.wrap(Files.readAllBytes(new File(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
    if (wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
      throw new IOException("Not a WAV file: " + path);
    }
    int channels = 0;
    int sampleRate = 0;
    byte[] pcm = null;
    for (int chunk = 12; chunk + 8 <= wav.limit(); ) {
      int id = wav.getInt(chunk);
      int size = wav.getInt(chunk + 4);
      if (id == 0x20746d66) {
        if (wav.getShort(chunk + 8) != 1 || wav.getShort(chunk + 22) != 16) {
          throw new IOException("Only 16-bit PCM WAV files are read");
        }
        channels = wav.getShort(chunk + 10);
        sampleRate = wav.getInt(chunk + 12);
      } else if (id == 0x61746164) {
        pcm = new byte[Math.min(size, wav.limit() - chunk - 8)];
        wav.position(chunk + 8);
        wav.get(pcm);
      }
      chunk += 8 + size + (size & 1);
    }
    if (pcm == null || channels == 0) {
      throw new IOException("WAV file without format or data: " + path);
    }
    MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_RAW, sampleRate, channels);
    ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, pcm);
  }

  /** The launcher's "recording PATH": the microphone made the WAV file at PATH; the media framework can read it. */
  public static void recording(String path) throws IOException {
    installCodecs();
    addRecording(path);
    System.out.println("recording: " + path);
  }

  /** The launcher's "media-info PATH": what a file the app's encoder wrote holds (44.1 kHz mono samples). */
  public static void printInfo(String path) throws IOException {
    float[] samples = readSamples(new File(path.startsWith("file:") ? android.net.Uri.parse(path).getPath() : path));
    double sum = 0;
    double peak = 0;
    for (float sample : samples) {
      sum += sample * sample;
      peak = Math.max(peak, Math.abs(sample));
    }
    System.out.printf("media: %d samples, %.3f s at 44.1 kHz mono, rms %.1f dBFS, peak %.1f dBFS%n", samples.length,
        samples.length / 44100.0, 10 * Math.log10(sum / Math.max(1, samples.length)), 20 * Math.log10(peak));
  }

  /** The 16-bit samples of a file the muxer wrote, scaled into [-1, 1]. */
  public static float[] readSamples(File file) throws IOException {
    ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
    float[] samples = new float[bytes.remaining() / 2];
    for (int i = 0; i < samples.length; i++) {
      samples[i] = bytes.getShort() / 32767f;
    }
    return samples;
  }

  /** A 16-bit PCM WAV file of the samples (interleaved when channels is 2). */
  public static void writeWav(File file, int sampleRate, int channels, short[] samples) throws IOException {
    ByteBuffer wav = ByteBuffer.allocate(44 + samples.length * 2).order(ByteOrder.LITTLE_ENDIAN);
    wav.putInt(0x46464952).putInt(36 + samples.length * 2).putInt(0x45564157);
    wav.putInt(0x20746d66).putInt(16).putShort((short) 1).putShort((short) channels).putInt(sampleRate)
        .putInt(sampleRate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
    wav.putInt(0x61746164).putInt(samples.length * 2);
    for (short sample : samples) {
      wav.putShort(sample);
    }
    Files.write(file.toPath(), wav.array());
  }
}
