// Stand-in for the image cropper's cropping worker result.
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public class CropBitmapResult {
  public final Bitmap bitmap;
  public final Uri uri;
  public final Exception error;
  public final int sampleSize;

  public CropBitmapResult(Bitmap bitmap, Uri uri, Exception error, int sampleSize) {
    this.bitmap = bitmap;
    this.uri = uri;
    this.error = error;
    this.sampleSize = sampleSize;
  }
}
