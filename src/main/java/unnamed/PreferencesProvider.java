/*
 * Each call, from any context, opens the same app-private SharedPreferences store, named after
 * Firebase Messaging's package.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** Firebase Messaging's own preferences. */
public final class PreferencesProvider {
  private PreferencesProvider() {}

  public static SharedPreferences get(Context context) {
    return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
  }
}
