// Stand-in for the image cropper's loading worker result.
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropUriResult {
  public final Uri uri;
  public final Bitmap bitmap;
  public final Exception error;
  public final int sampleSize;
  public final int degreesRotated;
  public final boolean flipHorizontally;
  public final boolean flipVertically;

  public CropUriResult(Uri uri, Bitmap bitmap, Exception error, int sampleSize, int degreesRotated,
      boolean flipHorizontally, boolean flipVertically) {
    this.uri = uri;
    this.bitmap = bitmap;
    this.error = error;
    this.sampleSize = sampleSize;
    this.degreesRotated = degreesRotated;
    this.flipHorizontally = flipHorizontally;
    this.flipVertically = flipVertically;
  }
}
