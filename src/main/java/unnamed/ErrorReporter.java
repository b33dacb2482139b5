package unnamed;

import android.util.Log;

/** Logs a failure that the caller then steps over. */
public final class ErrorReporter {
  private static final String TAG = "ErrorReporter";

  private ErrorReporter() {}

  public static void report(Throwable error) {
    Log.e(TAG, "Start-up failed", error);
  }

  public static void reportUnsupported() {
    Log.e(TAG, "Unsupported release channel " + ReleaseConfig.channel);
  }
}
