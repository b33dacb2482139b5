package unnamed;

import android.util.Log;

/** CameraX's log check: whether a message of the level is logged under the tag. */
public final class Logs {
    private Logs() {}

    public static boolean isLoggable(int level, String tag) {
        return Log.isLoggable(tag, level);
    }
}
