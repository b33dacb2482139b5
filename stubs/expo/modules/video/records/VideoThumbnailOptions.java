// Stand-in for expo-video's VideoThumbnailOptions record: the largest width and height a thumbnail may have.
package expo.modules.video.records;

public class VideoThumbnailOptions {
  public Integer maxWidth;
  public Integer maxHeight;

  public Integer getMaxWidth() {
    return maxWidth;
  }

  public Integer getMaxHeight() {
    return maxHeight;
  }
}
