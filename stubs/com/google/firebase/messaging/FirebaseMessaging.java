// Stand-in for Firebase's FirebaseMessaging client (members under the library's names): the
// token, auto-init and proxy-notification state kept in Firebase Messaging's preferences. No FCM server is
// reached: a scheduled token sync is only recorded.
package com.google.firebase.messaging;

import android.content.Context;

import unnamed.Constants;
import unnamed.PreferencesProvider;
import unnamed.SourceHandle;

public class FirebaseMessaging {
  /** The application context. */
  public final Context context;
  /** The Play services RPC, over its constants. */
  public final SourceHandle gmsRpc;
  /** Auto-init: whether a token is fetched without being asked. */
  public final AutoInit autoInit;
  /** Whether a token sync is scheduled or running. */
  public boolean syncScheduledOrRunning;
  /** The delay, in seconds, of the last scheduled sync. */
  public long scheduledDelay = -1;

  public FirebaseMessaging(Context context) {
    this.context = context.getApplicationContext();
    this.gmsRpc = new SourceHandle(new Constants(this.context));
    this.autoInit = new AutoInit(this.context);
  }

  /** The stored token, or null. */
  public String getTokenWithoutTriggeringSync() {
    return PreferencesProvider.get(context).getString("token", null);
  }

  /** Whether the token needs a sync: none is stored. */
  public boolean tokenNeedsRefresh(String token) {
    return token == null;
  }

  /** Schedules a token sync after the delay. */
  public synchronized void syncWithDelaySecondsInternal(long delaySeconds) {
    scheduledDelay = delaySeconds;
    syncScheduledOrRunning = true;
  }

  /** Whether proxy notifications (shown by Play services) are enabled. */
  public boolean isProxyNotificationEnabled() {
    return PreferencesProvider.get(context).getBoolean("proxy_notifications", false);
  }

  /** Turns on the proxy notification set-up's reporting to Play services. */
  public void handleProxiedNotificationData() {
    PreferencesProvider.get(context).edit().putBoolean("proxy_notifications_reported", true).apply();
  }

  /** Firebase Messaging's auto-init setting. */
  public static final class AutoInit {
    private final Context context;

    AutoInit(Context context) {
      this.context = context;
    }

    public boolean isEnabled() {
      return PreferencesProvider.get(context).getBoolean("auto_init", true);
    }
  }
}
