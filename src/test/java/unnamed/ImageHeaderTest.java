/*
 * Asks Glide's ImageHeaderParserUtils, with only Glide's default header parser, for the type and
 * EXIF orientation of bytes made by Android's own encoders under native graphics. Inputs come as
 * streams that cannot mark, streams that can, and byte buffers, and every stream call in a test
 * shares one ArrayPool. Orientation is read from a JPEG whose EXIF tag is written with
 * ExifInterface, and compared against a PNG and a null stream.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Glide asks ImageUtils for the type and orientation of real image bytes, through its header parsers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageHeaderTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * A single parser, so every type and orientation comes from DefaultImageHeaderParser.
   */
  private final List<ImageParser> parsers = Collections.singletonList(new DefaultImageHeaderParser());
  /**
   * One pool is reused by every stream call in a test.
   */
  private final ArrayPool pool = new ArrayPool();

  private static byte[] encode(Bitmap.CompressFormat format, boolean opaque) {
    Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    // Alpha 0xff makes the bitmap opaque and 0x80 half-transparent; the alpha is what separates
    // PNG from PNG_A and WEBP from WEBP_A.
    bitmap.eraseColor(opaque ? 0xff336699 : 0x80336699);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    bitmap.compress(format, 90, bytes);
    return bytes.toByteArray();
  }

  /** A stream that can't mark, as a network stream: ImageUtils wraps it to rewind between parsers. */
  private static InputStream unmarkable(byte[] bytes) {
    // Only markSupported is overridden; reads still come straight from the array.
    return new FilterInputStream(new ByteArrayInputStream(bytes)) {
      @Override
      public boolean markSupported() {
        return false;
      }
    };
  }

  @Test
  public void theTypeOfJpegPngAndWebpBytesIsReadFromStreamsAndBuffers() {
    byte[] jpeg = encode(Bitmap.CompressFormat.JPEG, true);
    byte[] png = encode(Bitmap.CompressFormat.PNG, false);
    // Lossless WebP keeps the alpha channel, so its header reports WEBP_A.
    byte[] webp = encode(Bitmap.CompressFormat.WEBP_LOSSLESS, false);
    assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(parsers, unmarkable(jpeg), pool));
    assertEquals(ImageType.PNG_A, ImageHeaderParserUtils.getType(parsers, unmarkable(png), pool));
    // Unlike the other streams, a ByteArrayInputStream supports mark itself.
    assertEquals(ImageType.WEBP_A, ImageHeaderParserUtils.getType(parsers, new ByteArrayInputStream(webp), pool));
    assertEquals(ImageType.WEBP_A, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(webp)));
    // Bytes that match no known header give UNKNOWN rather than an exception.
    assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap("text".getBytes())));
  }

  @Test
  public void theOrientationOfAJpegComesFromItsExifAndOtherTypesHaveNone() throws Exception {
    File photo = folder.newFile("photo.jpg");
    Files.write(photo.toPath(), encode(Bitmap.CompressFormat.JPEG, true));
    // ExifInterface rewrites the file in place; the bytes are read back afterwards so the parser
    // sees the new tag.
    ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
    exif.saveAttributes();
    byte[] rotated = Files.readAllBytes(photo.toPath());

    assertEquals(6, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(rotated), pool));
    // -1 means no orientation: a PNG carries no EXIF, and a null stream gives the same -1 rather
    // than an exception.
    assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, unmarkable(encode(Bitmap.CompressFormat.PNG, true)), pool));
    assertEquals(-1, ImageHeaderParserUtils.getOrientation(parsers, null, pool));
  }
}
