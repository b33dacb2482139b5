package unnamed;

import android.os.Trace;

/** Systrace sections: whether tracing is on. */
public final class Tracing {
    private Tracing() {}

    public static boolean isTracing() {
        return Trace.isEnabled();
    }
}
