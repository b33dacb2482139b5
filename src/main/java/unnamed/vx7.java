package unnamed;

import android.util.Log;

/** Logging (media3 Log; RunnableTask kinds 17, 19). */
public final class vx7 {
  private vx7() {}

  public static void e(String tag, String message, Throwable error) {
    Log.e(tag, message, error);
  }

  public static void j(String tag, String message, Throwable error) {
    Log.w(tag, message, error);
  }
}
