package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/** An FCM message as delivered to the messaging service: its bundle and, once parsed, its notification. */
public final class RemoteMessage {
  public final Bundle bundle;
  public PushNotification notification;
  private Map<String, String> data;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  /** The data payload: every string entry but the reserved "google.", "gcm." and sender keys. */
  public synchronized Map<String, String> getData() {
    if (data == null) {
      data = new HashMap<>();
      for (String key : bundle.keySet()) {
        Object value = bundle.get(key);
        if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
            && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
          data.put(key, (String) value);
        }
      }
    }
    return data;
  }
}
