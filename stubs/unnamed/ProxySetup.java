// Stand-in for Firebase's proxy-notification set-up (Play services showing this app's notifications): Play
// services is not on this host, so the set-up only records that it ran.
package unnamed;

import android.content.Context;

public final class ProxySetup {
  private ProxySetup() {}

  public static void initialize(Context context) {
    PreferencesProvider.get(context).edit().putBoolean("proxy_notification_initialized", true).apply();
  }
}
