package unnamed;

import android.util.Log;

/** Logs a failure that the caller then steps over. */
public final class ErrorReporter {
  private static final String TAG = "ErrorReporter";

  private ErrorReporter() {}

  public static void report(Throwable error) {
    Log.e(TAG, "Start-up failed", error);
  }

  /** An index a record accessor does not know. */
  public static void report(String index) {
    Log.e(TAG, "Unknown property index " + index);
  }

  public static void reportUnsupported() {
    Log.e(TAG, "Unsupported release channel " + ReleaseConfig.channel);
  }
}
