/*
 * Runnable for two share steps, chosen by kind. Kind 2 passes the shared resolved flag, generation
 * and text to MainActivity.completeShare with an empty file list. Any other kind hands generation,
 * files and text to MainActivity.deliverShareResult.
 */
package unnamed;

import app.nous.rsq.MainActivity;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.collections.CollectionsKt;

/** Share steps: kind 2 is the 8 s timeout that hands over the text alone; kind 1 delivers a result on the UI thread. */
public final class ShareDispatchTask implements Runnable {
  public final int kind;
  public final AtomicBoolean resolved;
  public final MainActivity activity;
  public final long generation;
  public final String text;
  public final List<File> files;

  public ShareDispatchTask(AtomicBoolean resolved, MainActivity activity, long generation, String text, int kind) {
    this.kind = kind;
    this.resolved = resolved;
    this.activity = activity;
    this.generation = generation;
    this.text = text;
    // The timeout form carries no files, and its completeShare call supplies an empty list
    // instead.
    this.files = null;
  }

  /**
   * This form is always kind 1 with no resolved flag, so run takes the deliverShareResult branch
   * with these files.
   */
  public ShareDispatchTask(long generation, MainActivity activity, List<File> files, String text) {
    this.kind = 1;
    this.resolved = null;
    this.activity = activity;
    this.generation = generation;
    this.text = text;
    this.files = files;
  }

  @Override
  public void run() {
    if (kind == 2) {
      MainActivity.completeShare(resolved, activity, generation, text, CollectionsKt.emptyList());
    } else {
      MainActivity.deliverShareResult(generation, activity, files, text);
    }
  }
}
