// Stand-in for the video thumbnail library's module function create(options): makes the thumbnail of
// options.url on an IO coroutine (StageBlock kind 4) and resolves the promise with it.
package unnamed;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import kotlinx.coroutines.Dispatchers;

public final class VideoThumbnails {
  private VideoThumbnails() {}

  public static Object create(ReactContext context, ReadableMap options) throws InterruptedException {
    return CoroutineRunner.runBlocking(Dispatchers.getIO(),
        new StageBlock(context, options, options.getString("url"), null));
  }
}
