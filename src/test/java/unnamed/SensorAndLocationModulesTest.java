/*
 * Drives the sensor and location modules through AppContext.callFunction by "Module.function"
 * name, and records every JS event and every settled promise in one list, in arrival order.
 * Readings are injected with DeviceCommands.sensor, and time moves only when the main looper is
 * idled. This lets the update-interval throttling be checked against SystemClock. Location
 * permission requests open a dialog on the activity, and DeviceCommands.answerPermissions closes
 * it. Only then does the promise settle into the list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import host.DeviceCommands;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sensor and location modules, called by name as JS calls them; the device's readings and dialog answers. */
@RunWith(RobolectricTestRunner.class)
public class SensorAndLocationModulesTest {
  /**
   * Events are kept as "Module.event body" and settled promises as "function json-or-error"; each
   * test compares the whole list at once.
   */
  private final List<String> events = new ArrayList<>();
  private AppContext expo;
  private MainActivity activity;

  @Before
  public void setUp() {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    expo.jsEventListener = (module, name, body) -> events.add(module + "." + name + " " + body);
    // Promise lines carry only the function name, not the module, which is why the expected
    // location strings start with "requestForegroundPermissions".
    expo.jsPromiseListener = (module, function, json, error) -> events.add(function + " " + (error == null ? json : error));
    // The permission tests need this activity: answerPermissions takes it, and its shadow records
    // the started permission dialogs.
    activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    DeviceCommands.installSensors();
  }

  /**
   * Splits "Module.function" at the dot, so a name without a dot fails on names[1]. It returns the
   * synchronous result, which is null for a promise that has not settled yet.
   */
  private String call(String function, String arguments) throws Exception {
    String[] names = function.split("\\.");
    return expo.callFunction(names[0], names[1], arguments);
  }

  /**
   * Advances the main looper's fake clock by ms and runs every task that falls due in that window.
   */
  private void later(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void accelerometerReadingsReachJsInGOncePerIntervalWhileObserved() throws Exception {
    assertEquals("true", call("ExponentAccelerometer.isAvailableAsync", "[]"));
    // This reading comes before startObserving, so it produces no event; the first expected event
    // comes from the next reading.
    DeviceCommands.sensor("accelerometer 0 0 9.80665");
    call("ExponentAccelerometer.startObserving", "[]");
    // Captured after observing starts and before any time passes, so the first event's timestamp
    // is start / 1e9 seconds.
    long start = SystemClock.elapsedRealtimeNanos();
    // Sent divided by 9.80665, so it arrives in g: 9.80665 becomes z=1.0. The reading right after
    // it, at the same instant, is not sent.
    DeviceCommands.sensor("accelerometer 0 0 9.80665");
    DeviceCommands.sensor("accelerometer 1 1 1");
    // Interval in milliseconds. A reading at +400 ms is still inside the window and is dropped;
    // the one at +500 ms is sent as y=-1.0 with timestamp (start + 500,000,000 ns) / 1e9.
    call("ExponentAccelerometer.setUpdateInterval", "[500]");
    later(400);
    DeviceCommands.sensor("accelerometer 1 1 1");
    later(100);
    DeviceCommands.sensor("accelerometer 0 -9.80665 0");
    call("ExponentAccelerometer.stopObserving", "[]");
    // Even a full second after stopObserving, a new reading adds nothing.
    later(1000);
    DeviceCommands.sensor("accelerometer 1 1 1");
    assertEquals(List.of(
        "ExponentAccelerometer.accelerometerDidUpdate {x=0.0, y=0.0, z=1.0, timestamp=" + start / 1e9 + "}",
        "ExponentAccelerometer.accelerometerDidUpdate {x=0.0, y=-1.0, z=0.0, timestamp=" + (start + 500_000_000L) / 1e9 + "}"), events);
  }

  @Test
  public void gyroscopeAndUncalibratedMagnetometerSendTheirRawValues() throws Exception {
    call("ExponentGyroscope.startObserving", "[]");
    call("ExponentMagnetometerUncalibrated.startObserving", "[]");
    // Unlike the accelerometer, these values arrive unscaled, and the uncalibrated magnetometer
    // adds its three bias values.
    DeviceCommands.sensor("gyroscope 0.5 -0.25 2");
    DeviceCommands.sensor("magnetometer-uncalibrated 10 20 30 1 2 3");
    // No time has passed since the readings, so both timestamps equal the current
    // elapsedRealtimeNanos in seconds.
    double now = SystemClock.elapsedRealtimeNanos() / 1e9;
    assertEquals(List.of(
        "ExponentGyroscope.gyroscopeDidUpdate {x=0.5, y=-0.25, z=2.0, timestamp=" + now + "}",
        "ExponentMagnetometerUncalibrated.magnetometerUncalibratedDidUpdate {x=10.0, y=20.0, z=30.0, xBias=1.0, yBias=2.0, zBias=3.0, timestamp=" + now + "}"),
        events);
  }

  @Test
  public void foregroundPermissionAnswerGivesItsAccuracyAndBackgroundIsAskedSeparately() throws Exception {
    // A request with accuracy "reduced" returns null while the dialog is open; granting it yields
    // accuracy "coarse".
    assertNull(call("ExpoLocation.requestForegroundPermissions", "[{\"accuracy\":\"reduced\"}]"));
    DeviceCommands.answerPermissions(activity, "grant");
    // Full accuracy is asked for fine location only, as coarse is now held; a refusal keeps the coarse grant.
    call("ExpoLocation.requestForegroundPermissions", "[null]");
    assertEquals(List.of("android.permission.ACCESS_FINE_LOCATION"),
        List.of(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
    // The denial of fine location still settles as granted with coarse accuracy, matching the
    // second expected line.
    DeviceCommands.answerPermissions(activity, "deny");
    // Background permission opens its own dialog and reports no android accuracy field.
    call("ExpoLocation.requestBackgroundPermissions", "[null]");
    DeviceCommands.answerPermissions(activity, "grant");
    assertEquals(List.of(
        "requestForegroundPermissions {\"status\":\"granted\",\"granted\":true,\"expires\":\"never\",\"android\":{\"accuracy\":\"coarse\"}}",
        "requestForegroundPermissions {\"status\":\"granted\",\"granted\":true,\"expires\":\"never\",\"android\":{\"accuracy\":\"coarse\"}}",
        "requestBackgroundPermissions {\"status\":\"granted\",\"granted\":true,\"expires\":\"never\"}"), events);
    // Each answer reached the activity and closed its dialog, so each request opened one.
    int dialogs = 0;
    // Pops each intent the activity started until none are left, counting only permission dialogs.
    for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
      dialogs += "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()) ? 1 : 0;
    }
    assertEquals(3, dialogs);
    // Once all are held, the answer comes without a dialog.
    assertEquals("{\"status\":\"granted\",\"granted\":true,\"expires\":\"never\"}",
        call("ExpoLocation.requestBackgroundPermissions", "[null]"));
  }

  @Test
  public void deniedForegroundPermissionGivesDeniedWithNoAccuracy() throws Exception {
    // Called with no options; a denial gives status "denied" and accuracy "none".
    call("ExpoLocation.requestForegroundPermissions", "[]");
    DeviceCommands.answerPermissions(activity, "deny");
    assertEquals(List.of(
        "requestForegroundPermissions {\"status\":\"denied\",\"granted\":false,\"expires\":\"never\",\"android\":{\"accuracy\":\"none\"}}"),
        events);
  }
}
