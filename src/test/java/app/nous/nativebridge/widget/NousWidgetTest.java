/*
 * Tests the home-screen widgets on a shadowed widget manager. Widget state lives in the
 * "nous_widget_state" shared preferences, and HomeScreen renders each size (WIDE, SQUARE) into a
 * text description of its views. Taps go through HomeScreen.tap, and one test broadcasts straight
 * to the action receiver. Server calls land in WidgetEndpoints, which records check-in posts,
 * sleep flags and presets per logged-in user. Each test begins with the endpoints started, their
 * posts cleared, a session cookie for the first user and a fresh redraw.
 */
package app.nous.nativebridge.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.CookieManager;
import host.HomeScreen;
import host.SerialAppWidgetManager;
import host.WidgetEndpoints;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The home-screen widgets: drawn from the saved state, and their taps through the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SerialAppWidgetManager.class)
public class NousWidgetTest {
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * This is the same preferences file the widgets read and write, so tests can seed state directly
   * and check what taps left behind.
   */
  private final SharedPreferences state = app.getSharedPreferences("nous_widget_state", Context.MODE_PRIVATE);

  @Before
  public void setUp() throws Exception {
    WidgetEndpoints.start();
    // The posts list is read only while holding its own monitor, here and in both helpers below.
    synchronized (WidgetEndpoints.posts) {
      WidgetEndpoints.posts.clear();
    }
    // A valid session must exist before any tap reaches the server. The update then draws both
    // sizes so that describe has content from the start.
    logIn("alice");
    HomeScreen.update();
  }

  private static void logIn(String user) {
    // The cookie is set for the widget's origin. A later test overwrites it with an expired
    // session to make the server refuse.
    CookieManager.getInstance().setCookie("https://widget.example", WidgetEndpoints.login(user));
  }

  /**
   * Fails unless exactly one post was recorded, then returns that post's "checkin" object.
   */
  private static JSONObject onlyPost() throws Exception {
    synchronized (WidgetEndpoints.posts) {
      assertEquals(1, WidgetEndpoints.posts.size());
      return WidgetEndpoints.posts.get(0).getJSONObject("checkin");
    }
  }

  private static int postCount() {
    synchronized (WidgetEndpoints.posts) {
      return WidgetEndpoints.posts.size();
    }
  }

  /**
   * Grants fine and background location and plants a GPS last-known fix timestamped ageMillis ago.
   * Callers use 60 s for a usable fix and 300 001 ms for one just over five minutes old.
   */
  private void fixAt(double lat, double lng, long ageMillis) {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION);
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(lat);
    fix.setLongitude(lng);
    fix.setTime(System.currentTimeMillis() - ageMillis);
    shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
  }

  @Test
  public void rendersEachState() {
    // describe writes one line per view: its id, then image, text, alpha and label. A view with
    // none of these ends straight after its id, which is why some checks include "\n".
    String wide = HomeScreen.describe(HomeScreen.WIDE);
    assertTrue(wide, wide.contains("widget_sleep_backdrop image=nous_widget_awake\n"));
    assertTrue(wide, wide.contains("widget_sleep_toggle image=ic_widget_moon label=\"Go to sleep\""));
    assertTrue(wide, wide.contains("widget_place_gym text=\"Gym\" label=\"Gym\""));
    assertFalse(wide, wide.contains("widget_status") || wide.contains("widget_confirm"));
    String square = HomeScreen.describe(HomeScreen.SQUARE);
    assertTrue(square, square.contains("widget_sleep_face\n") && !square.contains("widget_checkin_face"));
    // On the square widget the tab whose face is not shown is dimmed to alpha 128.
    assertTrue(square, square.contains("widget_tab_checkin image=ic_widget_checkin alpha=128 label=\"Check in\""));

    // Seeds a pending prompt with place, token and an elapsedRealtime timestamp. The expiry test
    // later advances that clock.
    state.edit().putString("mini_tab", "checkin").putString("pending_place", "work").putString("pending_token", "t1")
        .putLong("pending_time", SystemClock.elapsedRealtime()).apply();
    HomeScreen.update();
    square = HomeScreen.describe(HomeScreen.SQUARE);
    assertTrue(square, square.contains("widget_checkin_face\n") && !square.contains("widget_sleep_face"));
    assertTrue(square, square.contains("widget_tab_sleep image=ic_widget_moon alpha=128 label=\"Sleep\""));
    assertTrue(square, square.contains("widget_status text=\"Check in at Work?\""));
    assertTrue(square, square.contains("widget_confirm text=\"Confirm\" label=\"Confirm check-in\""));
    assertFalse(square, square.contains("widget_places"));

    // While asleep, the status reads "Check-in paused" even though a place is still pending.
    state.edit().putBoolean("asleep", true).apply();
    HomeScreen.update();
    wide = HomeScreen.describe(HomeScreen.WIDE);
    assertTrue(wide, wide.contains("widget_sleep_backdrop image=nous_widget_asleep\n"));
    assertTrue(wide, wide.contains("widget_sleep_toggle image=ic_widget_sun label=\"Wake up\""));
    assertTrue(wide, wide.contains("widget_status text=\"Check-in paused\"") && !wide.contains("widget_confirmation"));

    // receipt_until is a wall-clock deadline one second ahead, so the "Checked in" receipt is
    // still showing at this redraw.
    state.edit().putBoolean("asleep", false).remove("pending_place")
        .putLong("receipt_until", System.currentTimeMillis() + 1000).apply();
    HomeScreen.update();
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_status text=\"Checked in\""));
  }

  @Test
  public void tabSwitchesTheSquareWidget() {
    // The chosen tab is saved as mini_tab, which the next redraw reads to pick the face.
    HomeScreen.tap(HomeScreen.SQUARE, "widget_tab_checkin");
    assertEquals("checkin", state.getString("mini_tab", null));
    assertTrue(HomeScreen.describe(HomeScreen.SQUARE).contains("widget_checkin_face\n"));
    HomeScreen.tap(HomeScreen.SQUARE, "widget_tab_sleep");
    assertTrue(HomeScreen.describe(HomeScreen.SQUARE).contains("widget_sleep_face\n"));
  }

  @Test
  public void sleepTogglesThroughTheServer() {
    // The flag flips on the server and in local state, and the square widget redraws with the
    // opposite label.
    HomeScreen.tap(HomeScreen.WIDE, "widget_sleep_toggle");
    assertEquals(Boolean.TRUE, WidgetEndpoints.asleep.get("alice"));
    assertTrue(state.getBoolean("asleep", false));
    assertTrue(HomeScreen.describe(HomeScreen.SQUARE).contains("label=\"Wake up\""));
    HomeScreen.tap(HomeScreen.WIDE, "widget_sleep_toggle");
    assertEquals(Boolean.FALSE, WidgetEndpoints.asleep.get("alice"));
    assertFalse(state.getBoolean("asleep", true));
  }

  @Test
  public void serverRefusingLeavesTheState() {
    // An unknown session makes the server refuse, so the "asleep" key is never written and the
    // label stays unchanged.
    CookieManager.getInstance().setCookie("https://widget.example", "nous_session=expired");
    HomeScreen.tap(HomeScreen.WIDE, "widget_sleep_toggle");
    assertFalse(state.contains("asleep"));
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("label=\"Go to sleep\""));
  }

  @Test
  public void promptThenCancelPostsNothing() {
    // A place tap only stores a pending prompt. Nothing is posted until confirm.
    HomeScreen.tap(HomeScreen.WIDE, "widget_place_gym");
    assertEquals("gym", state.getString("pending_place", null));
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_status text=\"Check in at Gym?\""));
    HomeScreen.tap(HomeScreen.WIDE, "widget_cancel");
    assertNull(state.getString("pending_place", null));
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_places\n"));
    assertEquals(0, postCount());
  }

  @Test
  public void confirmAtHomePostsThePreset() throws Exception {
    // The preset name is stored padded with spaces; the posted place arrives trimmed, with the
    // preset key alongside.
    WidgetEndpoints.presets.get("alice").put("home", " Mum's house ");
    HomeScreen.tap(HomeScreen.WIDE, "widget_place_home");
    HomeScreen.tap(HomeScreen.WIDE, "widget_confirm");
    JSONObject checkin = onlyPost();
    assertEquals("Mum's house", checkin.getString("place"));
    assertEquals("home", checkin.getString("presetKey"));
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_status text=\"Checked in\""));
    // The receipt runs on the wall clock, the redraw after it on the main thread's clock: both pass.
    Thread.sleep(2250);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2250));
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_places\n"));
  }

  @Test
  public void confirmHereUsesTheFixAndReverseGeocoding() throws Exception {
    // A 60 s old fix is accepted. The post then carries its coordinates and a reverse-geocoded
    // name, with no preset key.
    fixAt(52.52, 13.40, 60_000);
    HomeScreen.tap(HomeScreen.SQUARE, "widget_place_here");
    HomeScreen.tap(HomeScreen.SQUARE, "widget_confirm");
    JSONObject checkin = onlyPost();
    assertEquals("Berlin", checkin.getString("place"));
    assertEquals(52.52, checkin.getDouble("lat"), 1e-9);
    assertEquals(13.40, checkin.getDouble("lng"), 1e-9);
    assertFalse(checkin.has("presetKey"));
  }

  @Test
  public void confirmHereWithoutAFreshFixOpensTheApp() {
    // At 300 001 ms the fix is too old. Confirm instead opens the app's check-in deep link,
    // limited to its own package, and posts nothing.
    fixAt(52.52, 13.40, 300_001);
    HomeScreen.tap(HomeScreen.WIDE, "widget_place_here");
    HomeScreen.tap(HomeScreen.WIDE, "widget_confirm");
    Intent opened = shadowOf(app).getNextStartedActivity();
    assertEquals("nous://checkin", opened.getDataString());
    assertEquals(app.getPackageName(), opened.getPackage());
    assertEquals(0, postCount());
    assertFalse(HomeScreen.describe(HomeScreen.WIDE).contains("Checked in"));
  }

  @Test
  public void stalePromptDoesNothing() {
    HomeScreen.tap(HomeScreen.WIDE, "widget_place_home");
    // This confirm carries a token different from the pending one, so the receiver leaves the
    // prompt in place.
    app.sendBroadcast(new Intent(app, NousWidgetActionReceiver.class).setAction("confirm")
        .putExtra("place", "HOME").putExtra("token", "another-token"));
    HomeScreen.settle();
    assertEquals("home", state.getString("pending_place", null));

    // With another user's session, confirming the first user's prompt neither posts nor clears it.
    logIn("bob");
    HomeScreen.tap(HomeScreen.WIDE, "widget_confirm");
    assertEquals("home", state.getString("pending_place", null));

    logIn("alice");
    HomeScreen.tap(HomeScreen.WIDE, "widget_place_home");
    // Idling the main looper 31 s also moves elapsedRealtime forward. The prompt stored against
    // that clock has then run out, so even the right token posts nothing.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
    app.sendBroadcast(new Intent(app, NousWidgetActionReceiver.class).setAction("confirm")
        .putExtra("place", "HOME").putExtra("token", state.getString("pending_token", null)));
    HomeScreen.settle();
    assertEquals(0, postCount());
    // The prompt has run out, so the widget shows the places again.
    assertTrue(HomeScreen.describe(HomeScreen.WIDE).contains("widget_places\n"));
  }
}
