package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/** The UnifiedPush connector: registrations handed to a distributor app, by instance. */
public final class UnifiedPushConnector {
  public static final PathPattern pattern =
      new PathPattern("unifiedpush.connector", "org.unifiedpush.android.distributor.UNREGISTER");

  private UnifiedPushConnector() {}

  /**
   * Asks the saved distributor to drop the instance's registration (when one was made), forgets
   * its token and deletes its Web Push keys.
   */
  public static void unregister(Context context, String instance, WebPushKeyStore keyStore) {
    SharedPreferences prefs = context.getSharedPreferences(pattern.preferences, Context.MODE_PRIVATE);
    String token = prefs.getString(instance + ".token", null);
    String distributor = prefs.getString("distributor", null);
    if (token != null && distributor != null) {
      context.sendBroadcast(new Intent(pattern.unregisterAction).setPackage(distributor).putExtra("token", token));
    }
    prefs.edit().remove(instance + ".token").apply();
    keyStore.deleteKeys(instance);
  }
}
