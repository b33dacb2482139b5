/*
 * Robolectric tests for the FCM messaging service. Each case builds the service with an intent and
 * runs one start command, then checks the token or owner kept in the nous_fcm_prefs preferences
 * and the notifications in the shadow NotificationManager. Messages are data extras given as key
 * and value pairs. The tests expect a message to be posted only when its userId matches the stored
 * active owner, which they set either directly in the preferences or through the module's
 * setFcmOwner and clearFcmOwner calls.
 */
package app.nous.nativebridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import com.google.firebase.messaging.FirebaseMessagingService;
import expo.modules.kotlin.AppContext;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NousFirebaseMessagingServiceTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * The tests expect the service to use this same file, so they seed active_owner here and read
   * fcm_token back from it.
   */
  private final SharedPreferences prefs = app.getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE);

  @Before
  public void setUp() {
    // Granted so that posting is not blocked by the runtime notification permission on API levels
    // that require it.
    shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
  }

  /** Delivers the intent to the FCM service as Play services does. */
  private void deliver(Intent intent) {
    Robolectric.buildService(NousFirebaseMessagingService.class, intent).create().startCommand(0, 1);
  }

  private void deliverMessage(String... data) {
    Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
    // The arguments are read as alternating key and value pairs, so an odd count throws
    // ArrayIndexOutOfBoundsException on the last key.
    for (int i = 0; i < data.length; i += 2) {
      intent.putExtra(data[i], data[i + 1]);
    }
    deliver(intent);
  }

  private List<Notification> posted() {
    return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
  }

  @Test
  public void newTokenIsStoredAndBlankOneIgnored() {
    deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "token-1"));
    // The second token is a single space, and the stored value stays token-1, so a blank token
    // neither replaces nor clears the earlier one.
    deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", " "));
    assertEquals("token-1", prefs.getString("fcm_token", null));
  }

  @Test
  public void messageBecomesInboxNotificationWithRewrittenLink() {
    prefs.edit().putString("active_owner", "u1").apply();
    // The url comes with surrounding spaces and a messages path; the assertions expect the
    // gcm.n.title extra as the title and a trimmed link rewritten to the chat route.
    deliverMessage("body", "New reply", "url", " /messages/42 ", "userId", "u1", "gcm.n.e", "1", "gcm.n.title", "Sam");
    Notification notification = posted().get(0);
    assertEquals("nous-inbox-alerts", notification.getChannelId());
    assertEquals("Sam", notification.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("New reply", notification.extras.getString(Notification.EXTRA_TEXT));
    assertEquals("nous:///chat/42", shadowOf(notification.contentIntent).getSavedIntent().getDataString());
  }

  @Test
  public void ownerSetThroughTheModuleGetsItsMessagesUntilCleared() throws Exception {
    // Reaches the Expo app context through the application's React host, so the owner is set the
    // way JS sets it; arguments go in as a JSON array string.
    AppContext expo = ((ReactHost) ((MainApplication) app).reactHost.getValue()).expoAppContext();
    expo.callFunction("NousNative", "setFcmOwner", "[\"carol\"]");
    deliverMessage("title", "Hi", "body", "There", "url", "/messages/42", "userId", "carol");
    deliverMessage("body", "Not yours", "userId", "dave");
    expo.callFunction("NousNative", "clearFcmOwner", "[]");
    deliverMessage("body", "After", "userId", "carol");
    // Only the message for carol sent while she was owner counts: dave's is for another owner, and
    // the last one arrives after the owner was cleared.
    assertEquals(1, posted().size());
    assertEquals("There", posted().get(0).extras.getString(Notification.EXTRA_TEXT));
  }

  @Test
  public void messageForAnotherOwnerOrWithoutOwnerIsDropped() {
    // Sent before any owner is stored, so it covers the no-owner case; the next message covers a
    // mismatched owner.
    deliverMessage("body", "Hi", "userId", "u1");
    prefs.edit().putString("active_owner", "u1").apply();
    deliverMessage("body", "Hi", "userId", "u2");
    assertTrue(posted().isEmpty());
  }
}
