package unnamed;

import android.os.Looper;

/** Session listeners are told on the main thread only. */
public final class ThreadGuard {
    private ThreadGuard() {}

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
