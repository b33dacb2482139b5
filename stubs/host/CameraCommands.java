// The launcher's camera, barcode and clipboard image commands: the camera device is the stand-in camera over an
// image file, expo-camera's view plays what JS set on it (or is mounted by JS through the ExpoCamera module), and the
// clipboard image is called as JS calls it.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.camera.ExpoCameraView;
import expo.modules.camera.records.BarcodeType;
import expo.modules.kotlin.AppContext;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import unnamed.CaptureBundleRepository;
import unnamed.CaptureCommand;
import unnamed.CaptureSession;
import unnamed.CaptureSettings;
import unnamed.ScopeHolder;
import unnamed.TorchStateHolder;
import unnamed.UiHolder;

final class CameraCommands {
  private CameraCommands() {}

  private static ExpoCameraView view;
  private static ExpoCameraView mounted;

  /** The JS props of a mounted camera view: scanning every barcode type; its events printed. */
  private static ExpoCameraView view() {
    if (view == null) {
      view = new ExpoCameraView(RuntimeEnvironment.getApplication());
      view.events = CameraCommands::printEvent;
      view.setBarcodeScannerSettings(Arrays.asList(BarcodeType.values()));
    }
    return view;
  }

  private static void printEvent(String name, Bundle body) {
    System.out.println("event: ExpoCamera." + name + " " + json(body));
  }

  /**
   * "camera PATH [PROPS]": the phone's camera looks at the image file, and JS mounts ExpoCamera's camera view with the
   * props (JSON: facing, mirror, flash); prints its camera once set up. "camera off": JS unmounts the view.
   */
  static void camera(Activity activity, String argument) throws Exception {
    if (mounted != null) {
      ProcessCameraProvider camera = mounted.camera;
      ((ViewGroup) mounted.getParent()).removeView(mounted);
      mounted = null;
      System.out.println("camera closed: capture session open " + StandInCamera.device().isSessionOpen()
          + ", camera session closed " + camera.getCameraSession().closed);
    }
    if (argument.equals("off")) {
      return;
    }
    String[] words = argument.split("\\s+", 2);
    StandInCamera.pointAt(new File(words[0]));
    AppContext expo = ((ReactHost) ((MainApplication) activity.getApplication()).reactHost.getValue()).expoAppContext();
    mounted = (ExpoCameraView) expo.createView("ExpoCamera", activity, words.length > 1 ? words[1] : "{}");
    mounted.events = CameraCommands::printEvent;
    activity.addContentView(mounted, new ViewGroup.LayoutParams(1080, 1920));
    ProcessCameraProvider camera = mounted.camera;
    camera.awaitSetup();
    System.out.println("camera: " + mounted.lensFacing + " lens" + (mounted.mirror ? " mirrored" : "") + ", flash "
        + mounted.flash + ", controller running " + camera.getController().running + ", surfaces bound to "
        + camera.getGraphBuilder().build().surfaces.keySet() + ", capture session open "
        + StandInCamera.device().isSessionOpen());
  }

  static JSONObject json(Bundle bundle) {
    JSONObject object = new JSONObject();
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      try {
        object.put(key, value instanceof Bundle ? json((Bundle) value) : JSONObject.wrap(value));
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return object;
  }

  /** "scan-barcodes PATH [ROTATION]": the camera gives one frame of the image; found barcodes go to JS. */
  static void scanBarcodes(String argument) throws Exception {
    String[] words = argument.split("\\s+");
    int rotation = words.length > 1 ? Integer.parseInt(words[1]) : 0;
    view().onFrame(new StandInCamera(new File(words[0])).frame(rotation));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** "clipboard-image PATH [sensitive]": JS copies the image file, as base64, with setImageAsync. */
  static void clipboardImage(String argument) throws Exception {
    String[] words = argument.split("\\s+");
    String base64 = Base64.encodeToString(Files.readAllBytes(new File(words[0]).toPath()), Base64.NO_WRAP);
    boolean sensitive = words.length > 1 && words[1].equals("sensitive");
    Launcher.call("ExpoClipboard.setImageAsync " + new org.json.JSONArray().put(base64)
        .put(new JSONObject().put("isSensitive", sensitive)));
    ClipData clip = ((ClipboardManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
    if (clip != null) {
      android.os.PersistableBundle extras = clip.getDescription().getExtras();
      System.out.println("clipboard: " + clip.getItemAt(0).getUri()
          + (extras != null && extras.getBoolean("android.content.extra.IS_SENSITIVE") ? " (sensitive)" : ""));
    }
  }

  /**
   * "capture-bundle PATH MODE TORCH": CameraX captures one still of capture mode MODE from the camera with the torch
   * state TORCH (1: on); prints the stills and whether the torch was turned on again after the capture.
   */
  static void captureBundle(String argument) throws Exception {
    String[] words = argument.split("\\s+");
    StandInCamera camera = new StandInCamera(new File(words[0]));
    TorchStateHolder torch = new TorchStateHolder(Integer.parseInt(words[2]));
    kotlinx.coroutines.CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    CaptureBundleRepository repository = new CaptureBundleRepository(new UiHolder(true),
        () -> new CaptureSession(camera::capture), new ScopeHolder(scope), torch);
    List<CaptureCommand> commands = Collections.singletonList(new CaptureCommand(Integer.parseInt(words[1])));
    List<?> stills = BuildersKt.runBlocking(Dispatchers.getIO(), (s, continuation) ->
        repository.captureBundle(commands, 1, new CaptureSettings(), 0, 0, 0, continuation));
    for (Object still : stills) {
      System.out.println("still: " + ((byte[]) still).length + " bytes of JPEG");
    }
    for (int i = 0; i < 100 && torch.getRestoredCaptures() == null; i++) {
      Thread.sleep(10);
    }
    System.out.println("torch turned on again after the capture: " + (torch.getRestoredCaptures() != null));
    CoroutineScopeKt.cancel(scope, null);
  }
}
