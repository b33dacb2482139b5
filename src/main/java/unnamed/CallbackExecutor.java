/*
 * Posts each command to a Handler on the given looper, so execute returns at once and commands run
 * later on that looper's thread in posting order.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** play-services-tasks: runs task listeners on a looper's thread. */
public final class CallbackExecutor implements Executor {
    private final Handler handler;

    public CallbackExecutor(Looper looper) {
        this.handler = new Handler(looper);
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
