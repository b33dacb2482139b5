// Stand-in for expo-video's VideoPlayer (members under the names the app's code uses): t0 is the source not yet
// handed to the media player, q0() prepares it (the media player here only keeps the item it was given).
package expo.modules.video.player;

import expo.modules.video.records.VideoSource;

public class VideoPlayer {
  /** The source set but not yet prepared. */
  public VideoSource t0;
  /** The source the media player plays (its media item). */
  public VideoSource currentSource;

  /** Prepares the pending source: the media player takes it, and nothing is pending any more. */
  public void q0() {
    currentSource = t0;
    t0 = null;
  }
}
