package unnamed;

import android.media.session.MediaSession;

/** Wraps the platform media session (media3 legacy session; RunnableTask kind 17). */
public class PlatformSessionWrapper {
  public final MediaSession platformSession;

  public PlatformSessionWrapper(MediaSession platformSession) {
    this.platformSession = platformSession;
  }
}
