// Stand-in for expo-video's VideoPlayer (members under the names the app's code uses): t0 is the source not yet
// handed to the media player, q0() prepares it (the media player here only keeps the item it was given);
// replaceAsync is the player's replaceAsync(source), run on the main thread (StageBlock kind 8).
package expo.modules.video.player;

import expo.modules.video.records.VideoSource;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import unnamed.PlaybackListener;
import unnamed.StageBlock;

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

  /** Replaces the source on the main thread; the promise completes once the player took it. */
  public void replaceAsync(VideoSource source, PlaybackListener promise) {
    BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT,
        new StageBlock(this, source, promise, null, 8));
  }
}
