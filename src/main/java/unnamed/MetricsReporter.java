package unnamed;

import android.media.metrics.PlaybackSession;

/** Reports playback events to the platform's media metrics session (media3 analytics; RunnableTask kinds 11 to 15). */
public class MetricsReporter {
  public final PlaybackSession reporter;

  public MetricsReporter(PlaybackSession reporter) {
    this.reporter = reporter;
  }
}
