/*
 * Pairs a context with an intent; running it starts that activity from that context, so a launch
 * can be queued as a Runnable.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/** Starts one activity when run. */
public final class ActivityStarter implements Runnable {
    public final Context context;
    public final Intent intent;

    public ActivityStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void run() {
        context.startActivity(intent);
    }
}
