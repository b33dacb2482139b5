// Stand-in for expo-image's DecodeFormat record: the bitmap configuration an image decodes to.
package expo.modules.image.records;

import android.graphics.Bitmap;

public enum DecodeFormat {
  ARGB_8888(Bitmap.Config.ARGB_8888),
  RGB_565(Bitmap.Config.RGB_565);

  public final Bitmap.Config config;

  DecodeFormat(Bitmap.Config config) {
    this.config = config;
  }
}
