package unnamed;

import android.os.Bundle;

/** The notification payload of an FCM message bundle: its "gcm.n." entries. */
public final class NotificationParams {
  public final Bundle bundle;

  public NotificationParams(Bundle bundle) {
    this.bundle = bundle;
  }

  /** Whether the bundle carries a notification payload ("gcm.n.e" is "1"). */
  public static boolean isNotification(Bundle bundle) {
    return "1".equals(bundle.getString("gcm.n.e"));
  }

  public String getString(String key) {
    return bundle.getString("gcm.n." + key);
  }
}
