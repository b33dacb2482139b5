// Stand-in for the image cropper's CropResult: what a crop gave.
package unnamed;

import android.graphics.Rect;
import android.net.Uri;

/**
 * Unlike the cropper's CropResult, holds no original or cropped bitmap, only addresses.
 */
public class CropResult {
  public final Uri originalUri;
  public final Uri uriContent;
  public final Exception error;
  public final float[] cropPoints;
  public final Rect cropRect;
  public final Rect wholeImageRect;
  public final int rotation;
  public final int sampleSize;

  public CropResult(Uri originalUri, Uri uriContent, Exception error, float[] cropPoints, Rect cropRect,
      Rect wholeImageRect, int rotation, int sampleSize) {
    this.originalUri = originalUri;
    this.uriContent = uriContent;
    this.error = error;
    this.cropPoints = cropPoints;
    this.cropRect = cropRect;
    this.wholeImageRect = wholeImageRect;
    this.rotation = rotation;
    this.sampleSize = sampleSize;
  }
}
