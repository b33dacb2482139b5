package unnamed;

import android.content.Context;

/**
 * Sets up proxy notifications (Play services showing this app's notifications). Play services is
 * not on this host, so the setup only records that it ran.
 */
public final class ProxySetup {
  private ProxySetup() {}

  public static void initialize(Context context) {
    PreferencesProvider.get(context).edit().putBoolean("proxy_notification_initialized", true).apply();
  }
}
