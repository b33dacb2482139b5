package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** HelperAdapter's roles, each reached as the library that calls it does; and the voice polish's loudness gate. */
@RunWith(RobolectricTestRunner.class)
public class HelperAdapterTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();

  static double rmsDb(float[] samples, int from) {
    double sum = 0;
    for (int i = from; i < samples.length; i++) {
      sum += samples[i] * samples[i];
    }
    return 10 * Math.log10(sum / (samples.length - from));
  }

  @Test
  public void loudnessGatePushesNoiseUnderMinus50DbDownAndLiftsQuietSpeech() {
    float[] noise = new float[44_100];
    float[] speech = new float[44_100];
    Random random = new Random(7);
    for (int i = 0; i < noise.length; i++) {
      noise[i] = (float) (0.0002 * random.nextGaussian());
      speech[i] = (float) (0.01 * Math.sin(2 * Math.PI * 440 * i / 44_100.0));
    }
    // Noise at about -74 dB is pushed down by the gate despite the 8 dB of gain; a -43 dB tone comes out louder.
    assertTrue(rmsDb(HelperAdapter.applyLoudnessFilter(noise), 4410) < rmsDb(noise, 4410) - 6);
    assertTrue(rmsDb(HelperAdapter.applyLoudnessFilter(speech), 4410) > rmsDb(speech, 4410) + 4);
    assertEquals(0, HelperAdapter.applyLoudnessFilter(new float[0]).length);
  }

  @Test
  public void alpnListDropsHttp10AndPrefixesEachLabelWithItsLength() throws Exception {
    List<HttpProtocol> protocols = Arrays.asList(HttpProtocol.HTTP_1_0, HttpProtocol.HTTP_1_1, HttpProtocol.HTTP_2);
    assertEquals(Arrays.asList("http/1.1", "h2"), TlsPlatform.alpnProtocolNames(protocols));
    byte[] expected = ("\u0008http/1.1\u0002h2").getBytes(StandardCharsets.US_ASCII);
    assertArrayEquals(expected, TlsPlatform.concatLengthPrefixed(protocols));
  }

  @Test
  public void byteStringsDecodeBase64HexAndUtf8() {
    assertArrayEquals("AB".getBytes(StandardCharsets.US_ASCII), ImmutableBytes.decodeBase64("QUI=\n").data);
    // Both alphabets: '-' and '_' stand for '+' and '/'.
    assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, ImmutableBytes.decodeBase64("-_8").data);
    assertArrayEquals(new byte[] {(byte) 0xfb, (byte) 0xff}, ImmutableBytes.decodeBase64("+/8").data);
    assertNull(ImmutableBytes.decodeBase64("Q"));
    assertNull(ImmutableBytes.decodeBase64("QU=I"));
    assertArrayEquals(new byte[] {0x1f, (byte) 0xA0}, ImmutableBytes.decodeHex("1fA0").data);
    assertThrows(IllegalArgumentException.class, () -> ImmutableBytes.decodeHex("abc"));
    ImmutableBytes text = ImmutableBytes.encodeUtf8("h\u00e9");
    assertEquals("h\u00e9", text.utf8);
    assertArrayEquals(new byte[] {'h', (byte) 0xc3, (byte) 0xa9}, text.data);
    byte[] source = {1, 2};
    ImmutableBytes copy = ImmutableBytes.of(source);
    source[0] = 9;
    assertArrayEquals(new byte[] {1, 2}, copy.data);
  }

  @Test
  public void erasedTypeArgumentsAreProjectedByVarianceAndFlexibility() {
    TypeParameterInfo out = () -> ProjectionVariance.OUT_VARIANCE;
    TypeParameterInfo in = () -> ProjectionVariance.IN_VARIANCE;
    ErasedType generic = () -> new TypeConstructorInfo(Collections.singletonList(out));
    ErasedType plain = () -> new TypeConstructorInfo(Collections.emptyList());
    ErasureAttributes flexible = new ErasureAttributes(FlexibilityMode.FLEXIBLE_LOWER_BOUND, false);

    ProjectedType projected = (ProjectedType) RawSubstitution.computeProjection(out, flexible, generic);
    assertEquals(ProjectionVariance.OUT_VARIANCE, projected.variance);
    assertTrue(RawSubstitution.computeProjection(out, flexible, plain) instanceof StarProjection);
    assertEquals("kotlin.Any?", ((ProjectedType) RawSubstitution.computeProjection(in, flexible, generic)).type);
    // Only a raw type keeps a lower-bound flexibility, which gives the bound itself, invariant.
    ErasureAttributes raw = new ErasureAttributes(FlexibilityMode.FLEXIBLE_LOWER_BOUND, true);
    ProjectedType invariant = (ProjectedType) RawSubstitution.computeProjection(out, raw, plain);
    assertEquals(ProjectionVariance.INVARIANT, invariant.variance);
    assertSame(plain, invariant.type);
  }

  @Test
  public void booleanArraysGoToJsAsArraysOnlyForTheirKind() {
    assertEquals(Arrays.asList(true, false), HelperAdapter.BOOLEAN_ARRAY_KIND.convertValue(new boolean[] {true, false}));
    assertEquals(ValueKind.BOOLEAN_ARRAY, HelperAdapter.BOOLEAN_ARRAY_KIND.getReturnType());
    assertNull(HelperAdapter.BOOLEAN_ARRAY_KIND.convertValue(null));
    Object value = new boolean[] {true};
    assertSame(value, HelperAdapter.DEFAULT_KIND.convertValue(value));
    assertEquals(ValueKind.UNKNOWN, HelperAdapter.DEFAULT_KIND.getReturnType());
  }

  @Test
  public void telemetryEncodersHandEachRecordToItsOwnEncoder() {
    TelemetryEncoders encoders = new TelemetryEncoders();
    assertEquals(Collections.singletonList("AcaciaRecord"), encoders.encode(new AcaciaRecord()));
    assertEquals(Collections.singletonList("GraphiteRecord"), encoders.encode(new GraphiteRecord()));
  }

  @Test
  public void gifEncodeWritesTheSourceBytesAndReportsAFailedWrite() throws Exception {
    ResourceHandle gif = () -> new GifImageDrawable(new GifState(new GifFrameSource(new GifData(ByteBuffer.wrap(new byte[] {'G', 'I', 'F'})))));
    File out = new File(folder.getRoot(), "a.gif");
    assertTrue(HelperAdapter.DEFAULT_KIND.encodeGif(gif, out, new EncodeOptions()));
    assertArrayEquals(new byte[] {'G', 'I', 'F'}, java.nio.file.Files.readAllBytes(out.toPath()));
    assertFalse(HelperAdapter.DEFAULT_KIND.encodeGif(gif, folder.getRoot(), new EncodeOptions()));
  }

  @Test
  public void windowBoundsAndCacheKeyDigest() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Rect bounds = HelperAdapter.DEFAULT_KIND.getWindowBounds(activity);
    assertEquals(activity.getResources().getDisplayMetrics().widthPixels, bounds.width());
    assertEquals("SHA-256", ((DigestHolder) HelperAdapter.DEFAULT_KIND.create()).digest.getAlgorithm());
  }

  private static void assertThrows(Class<? extends Throwable> type, Runnable call) {
    try {
      call.run();
    } catch (Throwable thrown) {
      assertTrue(thrown.toString(), type.isInstance(thrown));
      return;
    }
    throw new AssertionError("no " + type.getSimpleName());
  }
}
