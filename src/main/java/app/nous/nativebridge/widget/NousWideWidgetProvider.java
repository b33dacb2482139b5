/*
 * Refreshes the widgets once synchronously through NousWidgetUpdater. It then keeps the broadcast
 * open with goAsync and hands a second task, plus a finisher bound to PendingResult.finish, to the
 * shared background executor.
 */
package app.nous.nativebridge.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.Context;

import unnamed.ContextTask;
import unnamed.FinishFunction;
import unnamed.NousWidgetUpdater;
import unnamed.TaskRunnable;

/** Runs the widget refresh on a background executor and finishes the broadcast when it completes. */
public class NousWideWidgetProvider extends AppWidgetProvider {
  @Override
  public final void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
    NousWidgetUpdater.updateWidgets(context);
    final BroadcastReceiver.PendingResult result = goAsync();
    // The application context goes to the background task because the receiver's own context is
    // only valid while onUpdate runs.
    final Context applicationContext = context.getApplicationContext();
    final FinishFunction finish = new FinishFunction(
      0,
      result,
      BroadcastReceiver.PendingResult.class,
      "finish",
      "finish()V",
      0,
      0
    );
    final ContextTask task = new ContextTask(applicationContext, 2);
    NousWidgetUpdater.backgroundExecutor.execute(new TaskRunnable(2, task, finish));
  }
}
