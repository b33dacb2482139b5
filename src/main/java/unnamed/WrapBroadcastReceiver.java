package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A receiver that hands each broadcast to its task (kind 5: connectivity changes). */
public final class WrapBroadcastReceiver extends BroadcastReceiver {
  public final int kind;
  public final SimpleAsyncTask task;

  public WrapBroadcastReceiver(int kind, SimpleAsyncTask task) {
    this.kind = kind;
    this.task = task;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    task.onReceive(context, intent);
  }
}
