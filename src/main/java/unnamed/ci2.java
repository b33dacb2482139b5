package unnamed;

import android.util.Log;

/** Writes a debug line under a tag. */
public final class ci2 {
    private ci2() {}

    public static void f(String tag, String message) {
        Log.d(tag, message);
    }
}
