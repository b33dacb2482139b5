// Stand-in for expo-video's VideoSource record: the address of the media a player plays.
package expo.modules.video.records;

public class VideoSource {
  public final String uri;

  public VideoSource(String uri) {
    this.uri = uri;
  }
}
