package unnamed;

import android.content.Context;
import android.content.Intent;

/** Work run when the network connectivity changes (player network-type observer; RunnableTask default). */
public interface SimpleAsyncTask {
  void onReceive(Context context, Intent intent);
}
