/*
 * Saves the retention flag to preferences only when the task it follows succeeds, so a failed task
 * leaves the stored setting unchanged.
 */
package unnamed;

import android.content.Context;

import java.util.function.Consumer;

/** Saves the proxy_retention setting once Play services has taken it. */
public final class RetentionCallback implements Consumer<TaskResult> {
  public final Context context;
  public final boolean retention;
  public final int kind;

  public RetentionCallback(Context context, boolean retention, int kind) {
    this.context = context;
    this.retention = retention;
    this.kind = kind;
  }

  @Override
  public void accept(TaskResult result) {
    if (result.isSuccessful()) {
      // apply() updates memory at once but writes to disk in the background.
      PreferencesProvider.get(context).edit().putBoolean("proxy_retention", retention).apply();
    }
  }
}
