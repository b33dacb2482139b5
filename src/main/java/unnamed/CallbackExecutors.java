package unnamed;

import android.os.Looper;

/** play-services-tasks: the executor task listeners run on unless given another, the main thread's. */
public final class CallbackExecutors {
    public static final CallbackExecutor DEFAULT = new CallbackExecutor(Looper.getMainLooper());

    private CallbackExecutors() {}
}
