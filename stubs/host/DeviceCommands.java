// The launcher's device commands: the phone's motion sensors and their readings, the user's answer to the system's
// permission dialog, and the files the system's document picker returns, each answer handed to the activity that asked.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.SystemClock;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSensor;

public final class DeviceCommands {
  private DeviceCommands() {}

  /** The system's permission dialog: its action and the extra naming the permissions it asks for and answers. */
  private static final String PERMISSION_DIALOG = "android.content.pm.action.REQUEST_PERMISSIONS";
  private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

  private static final Map<String, Integer> SENSORS = Map.of("accelerometer", Sensor.TYPE_ACCELEROMETER,
      "gyroscope", Sensor.TYPE_GYROSCOPE, "magnetometer-uncalibrated", Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED);

  private static SensorManager sensorManager() {
    return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
  }

  /** The phone has an accelerometer, a gyroscope and an uncalibrated magnetometer. */
  public static void installSensors() {
    for (int type : SENSORS.values()) {
      if (sensorManager().getDefaultSensor(type) == null) {
        shadowOf(sensorManager()).addSensor(ShadowSensor.newInstance(type));
      }
    }
  }

  /** "sensor NAME V1 V2 ...": the sensor (accelerometer, gyroscope, magnetometer-uncalibrated) reads the values now. */
  public static void sensor(String argument) {
    String[] words = argument.trim().split("\\s+");
    Sensor sensor = sensorManager().getDefaultSensor(SENSORS.get(words[0]));
    float[] values = new float[words.length - 1];
    for (int i = 0; i < values.length; i++) {
      values[i] = Float.parseFloat(words[i + 1]);
    }
    shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
        .setValues(values).setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
  }

  /** The last activity with this action that the activity started for a result and that has not answered yet. */
  static Intent startedForResult(Activity activity, String action) {
    Intent last = null;
    for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
      if (action.equals(started.intent.getAction())) {
        last = started.intent;
      }
    }
    return last;
  }

  /** "picker-result PATH... | cancel": the system's document picker returns these files of this machine, or nothing. */
  public static void pickerResult(Activity activity, String argument) {
    Intent picker = startedForResult(activity, Intent.ACTION_OPEN_DOCUMENT);
    if (picker == null) {
      System.out.println("no document picker open");
      return;
    }
    Intent data = null;
    if (!argument.trim().equals("cancel")) {
      data = new Intent().addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      for (String path : argument.trim().split("\\s+")) {
        Uri uri = SharedFilesProvider.uriFor(new File(path));
        if (data.getClipData() == null) {
          data.setData(uri).setClipData(ClipData.newRawUri(null, uri));
        } else {
          data.getClipData().addItem(new ClipData.Item(uri));
        }
      }
    }
    shadowOf(activity).receiveResult(picker, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
  }

  /** "permission-answer grant|deny": the user answers the permission dialog the activity showed last. */
  public static void answerPermissions(Activity activity, String answer) {
    Intent dialog = startedForResult(activity, PERMISSION_DIALOG);
    if (dialog == null) {
      System.out.println("no permission dialog");
      return;
    }
    String[] permissions = dialog.getStringArrayExtra(PERMISSION_NAMES);
    boolean grant = answer.trim().equals("grant");
    Application app = RuntimeEnvironment.getApplication();
    if (grant) {
      shadowOf(app).grantPermissions(permissions);
    } else {
      shadowOf(app).denyPermissions(permissions);
    }
    int[] results = new int[permissions.length];
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    System.out.println((grant ? "granted: " : "denied: ") + String.join(", ", permissions));
    shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
        new Intent().putExtra(PERMISSION_NAMES, permissions).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
  }
}
