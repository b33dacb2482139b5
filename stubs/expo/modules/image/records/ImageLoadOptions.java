// Stand-in for expo-image's ImageLoadOptions record (Image.loadAsync's options): the largest size and a tint.
package expo.modules.image.records;

public class ImageLoadOptions {
  private final int maxWidth;
  private final int maxHeight;
  private final Integer tintColor;

  public ImageLoadOptions() {
    this(-1, -1, null);
  }

  public ImageLoadOptions(int maxWidth, int maxHeight, Integer tintColor) {
    this.maxWidth = maxWidth;
    this.maxHeight = maxHeight;
    this.tintColor = tintColor;
  }

  public int getMaxWidth() {
    return maxWidth;
  }

  public int getMaxHeight() {
    return maxHeight;
  }

  public Integer getTintColor() {
    return tintColor;
  }
}
