// The launcher's device commands: the phone's motion sensors and their readings, the user's answer to the system's
// permission dialog, and the files the system's document picker returns.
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
import unnamed.FilePickerLauncher;
import unnamed.PermissionManager;

public final class DeviceCommands {
  private DeviceCommands() {}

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

  /** "picker-result PATH... | cancel": the system's document picker returns these files of this machine, or nothing. */
  public static void pickerResult(Activity activity, String argument) {
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    if (started == null || !Intent.ACTION_OPEN_DOCUMENT.equals(started.intent.getAction())) {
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
    FilePickerLauncher.onActivityResult(started.requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
  }

  /** "permission-answer grant|deny": the user answers the permission dialog the activity showed last. */
  public static void answerPermissions(Activity activity, String answer) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (request == null) {
      System.out.println("no permission dialog");
      return;
    }
    boolean grant = answer.trim().equals("grant");
    Application app = RuntimeEnvironment.getApplication();
    if (grant) {
      shadowOf(app).grantPermissions(request.requestedPermissions);
    } else {
      shadowOf(app).denyPermissions(request.requestedPermissions);
    }
    int[] results = new int[request.requestedPermissions.length];
    Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    System.out.println((grant ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
    PermissionManager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }
}
