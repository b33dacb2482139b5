/*
 * Passes each widget tap intent and the application context to a SwitchTask on NousWidgetUpdater's
 * background executor. goAsync keeps the broadcast open until the attached finisher, bound to
 * PendingResult.finish, runs.
 */
package app.nous.nativebridge.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.FinishFunction;
import unnamed.NousWidgetUpdater;
import unnamed.SwitchTask;
import unnamed.TaskRunnable;

/** Handles widget taps on a background executor and finishes the broadcast when done. */
public final class NousWidgetActionReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    final PendingResult result = this.goAsync();
    final Context applicationContext = context.getApplicationContext();
    final FinishFunction finish = new FinishFunction(
      0,
      result,
      PendingResult.class,
      "finish",
      "finish()V",
      0,
      1
    );
    final SwitchTask task = new SwitchTask(15, intent, applicationContext);
    NousWidgetUpdater.backgroundExecutor.execute(new TaskRunnable(2, task, finish));
  }
}
