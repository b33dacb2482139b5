// Stand-in for Firebase's FirebaseMessaging client (obfuscated members as the app's code calls them): the
// token, auto-init and proxy-notification state kept in Firebase Messaging's preferences. No FCM server is
// reached: a scheduled token sync is only recorded.
package com.google.firebase.messaging;

import android.content.Context;

import unnamed.Constants;
import unnamed.PreferencesProvider;
import unnamed.SourceHandle;

public class FirebaseMessaging {
  /** The application context. */
  public final Context b;
  /** The Play services RPC, over its constants. */
  public final SourceHandle c;
  /** Auto-init: whether a token is fetched without being asked. */
  public final AutoInit e;
  /** Whether a token sync is scheduled or running. */
  public boolean i;
  /** The delay, in seconds, of the last scheduled sync. */
  public long scheduledDelay = -1;

  public FirebaseMessaging(Context context) {
    this.b = context.getApplicationContext();
    this.c = new SourceHandle(new Constants(this.b));
    this.e = new AutoInit(this.b);
  }

  /** The stored token, or null. */
  public String d() {
    return PreferencesProvider.get(b).getString("token", null);
  }

  /** Whether the token needs a sync: none is stored. */
  public boolean h(String token) {
    return token == null;
  }

  /** Schedules a token sync after the delay. */
  public synchronized void g(long delaySeconds) {
    scheduledDelay = delaySeconds;
    i = true;
  }

  /** Whether proxy notifications (shown by Play services) are enabled. */
  public boolean f() {
    return PreferencesProvider.get(b).getBoolean("proxy_notifications", false);
  }

  /** Turns on the proxy notification set-up's reporting to Play services. */
  public void e() {
    PreferencesProvider.get(b).edit().putBoolean("proxy_notifications_reported", true).apply();
  }

  /** Firebase Messaging's auto-init setting. */
  public static final class AutoInit {
    private final Context context;

    AutoInit(Context context) {
      this.context = context;
    }

    public boolean n() {
      return PreferencesProvider.get(context).getBoolean("auto_init", true);
    }
  }
}
