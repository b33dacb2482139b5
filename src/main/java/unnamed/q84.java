package unnamed;

import android.media.session.MediaSession;

/** Wraps the platform media session (media3 legacy session; RunnableTask kind 17). */
public class q84 {
  public final MediaSession a;

  public q84(MediaSession a) {
    this.a = a;
  }
}
