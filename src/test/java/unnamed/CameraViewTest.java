/*
 * Mounts ExpoCamera through the Expo AppContext of MainApplication's React host, points
 * StandInCamera at a generated JPEG, and calls takePicture as JS would. The helper takes either
 * the call's direct return or the settled promise. jpeg builds images with known colours and EXIF
 * tags. mount attaches the view to a real activity, records its events and waits for camera setup.
 * The tests check written files and their EXIF, quality and base64, front-lens mirroring to PNG
 * with a fast-mode event, screen-flash reset, and that removing the view closes the camera
 * session.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.ViewGroup;
import androidx.camera.lifecycle.ProcessCameraProvider;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.camera.ExpoCameraView;
import expo.modules.kotlin.AppContext;
import host.StandInCamera;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** expo-camera's view mounted by JS: its camera created and closed, and takePicture processing the still. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraViewTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  private final List<String> eventNames = new ArrayList<>();
  private final List<Bundle> events = new ArrayList<>();
  private AppContext expo;
  private Activity activity;

  @Before
  public void setUp() {
    // reactHost is a lazy value; getValue builds the host if needed so its Expo context can be
    // taken.
    expo = ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).expoAppContext();
    activity = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /** A 40x30 JPEG, red on the left half and blue on the right, with the EXIF tags given (tag, value, ...). */
  private File jpeg(String... exif) throws Exception {
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    for (int y = 0; y < 30; y++) {
      for (int x = 0; x < 40; x++) {
        // The green byte varies from 0 to 63 with position (x=3, y=5: 555 % 64 = 43). This gives
        // the image detail, which the comparison of file sizes across qualities relies on.
        int noise = (x * y * 37 % 64) << 8;
        bitmap.setPixel(x, y, (x < 20 ? 0xffff0000 : 0xff0000ff) | noise);
      }
    }
    File file = folder.newFile();
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }
    android.media.ExifInterface tags = new android.media.ExifInterface(file.getPath());
    // Arguments are read as tag/value pairs; an odd count would index past the end on the final
    // value.
    for (int i = 0; i < exif.length; i += 2) {
      tags.setAttribute(exif[i], exif[i + 1]);
    }
    // Writes the tags back into the same file.
    tags.saveAttributes();
    return file;
  }

  private ExpoCameraView mount(File image, String props) throws Exception {
    StandInCamera.pointAt(image);
    ExpoCameraView view = (ExpoCameraView) expo.createView("ExpoCamera", activity, props);
    // The listener is set after createView, so only events emitted from this point on are
    // recorded.
    view.events = (name, body) -> {
      eventNames.add(name);
      events.add(body);
    };
    activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
    // Blocks until the camera has finished setting up, so tests neither capture nor inspect state
    // too early.
    view.camera.awaitSetup();
    return view;
  }

  private String takePicture(String options) throws Exception {
    CompletableFuture<String> settled = new CompletableFuture<>();
    // The promise settles with its JSON on success, or with the error turned into a string on
    // failure.
    expo.jsPromiseListener = (module, function, json, error) -> settled.complete(error == null ? json : "" + error);
    String now = expo.callFunction("ExpoCamera", "takePicture", "[" + options + "]");
    // A non-null direct return means the call settled at once; otherwise the helper waits up to 10
    // seconds for the promise.
    return now != null ? now : settled.get(10, TimeUnit.SECONDS);
  }

  private static File file(String uri) {
    // The result URI's path is used as a local file path.
    return new File(Uri.parse(uri).getPath());
  }

  @Test
  public void aJpegIsWrittenAtTheQualityAskedWithItsExifAndBase64() throws Exception {
    mount(jpeg("Orientation", "6", "Make", "NousCam"), "{\"facing\":\"back\"}");
    JSONObject best = new JSONObject(takePicture(
        "{\"quality\":1,\"exif\":true,\"base64\":true,\"additionalExif\":{\"Artist\":\"Nous\"}}"));
    // Lower quality with neither exif nor base64 asked for, so neither key should appear in the
    // result.
    JSONObject poor = new JSONObject(takePicture("{\"quality\":0.1}"));

    // Turned upright by its orientation: 30x40.
    assertEquals(30, best.getInt("width"));
    assertEquals(40, best.getInt("height"));
    assertEquals("jpg", best.getString("format"));
    JSONObject exif = best.getJSONObject("exif");
    // The reported EXIF still gives Orientation 6 even though the pixels were turned upright.
    assertEquals(6, exif.getInt("Orientation"));
    assertEquals("NousCam", exif.getString("Make"));
    // additionalExif is merged into the reported EXIF and, as checked next, into the written file.
    assertEquals("Nous", exif.getString("Artist"));
    android.media.ExifInterface written = new android.media.ExifInterface(file(best.getString("uri")).getPath());
    assertEquals("NousCam", written.getAttribute("Make"));
    assertEquals("Nous", written.getAttribute("Artist"));
    byte[] base64 = Base64.decode(best.getString("base64"), Base64.DEFAULT);
    // The base64 payload decodes to the same upright image, 30 pixels wide.
    assertEquals(30, BitmapFactory.decodeByteArray(base64, 0, base64.length).getWidth());
    assertFalse(poor.has("base64") || poor.has("exif"));
    // Quality 0.1 must give a smaller file than quality 1.
    assertTrue(file(poor.getString("uri")).length() < file(best.getString("uri")).length());
  }

  @Test
  public void aFrontLensPictureIsMirroredAsPngAndSentAsAnEventInFastMode() throws Exception {
    ExpoCameraView view = mount(jpeg("Orientation", "1"), "{\"facing\":\"front\",\"mirror\":true,\"flash\":\"screen\"}");
    // In fast mode the promise resolves to null at once and the picture arrives as an event
    // carrying the id 7 sent in.
    assertEquals("null", takePicture("{\"imageType\":\"png\",\"exif\":true,\"fastMode\":true,\"id\":7}"));

    assertEquals("onPictureSaved", eventNames.get(eventNames.size() - 1));
    Bundle saved = events.get(events.size() - 1);
    assertEquals(7, saved.getInt("id"));
    Bundle data = saved.getBundle("data");
    assertEquals("png", data.getString("format"));
    // Mirroring the front-lens image changes the reported Orientation from the source's 1 to 2.
    assertEquals(2, data.getBundle("exif").getInt("Orientation"));
    Bitmap picture = BitmapFactory.decodeFile(file(data.getString("uri")).getPath());
    assertTrue(data.getString("uri").endsWith(".png"));
    // The file's first four bytes are compared with a fixed signature, so the format is checked by
    // content as well as by extension.
    assertEquals(0x89504e47, new java.io.DataInputStream(
        new java.io.FileInputStream(file(data.getString("uri")))).readInt());
    // The blue right half is now on the left.
    assertTrue((picture.getPixel(2, 2) & 0xff) > 0xc0);
    // The red channel is high at the right edge, where the red left half now sits.
    assertTrue((picture.getPixel(37, 2) >> 16 & 0xff) > 0xc0);
    // The screen flash lit for the capture was cleared after it.
    assertNotNull(view.camera.getScreenFlash().overlay);
    assertFalse(view.camera.getScreenFlash().overlay.lit);
  }

  @Test
  public void theMountedViewsCameraBindsItsSurfacesAndClosesItsSessionsWhenUnmounted() throws Exception {
    ExpoCameraView view = mount(jpeg(), "{}");
    ProcessCameraProvider camera = view.camera;
    CameraGraphHandle graph = camera.getGraphBuilder().build();

    // Building the graph from the view's builder yields a handle that is still in STARTING.
    assertEquals(GraphStage.STARTING, graph.notifier.state.get());
    assertTrue(camera.getController().running);
    // The preview's surface is the graph surface for the first stream the builder assigns to the
    // preview.
    assertEquals(camera.getPreview().surface.get(),
        graph.surfaces.get(camera.getGraphBuilder().streamsFor(List.of(camera.getPreview())).get(0)));
    assertEquals(2, graph.surfaces.size());
    assertEquals(2, camera.getSurfaceManager().surfaceMap.size());
    // Since the listener was set, the only event is onCameraReady.
    assertEquals(List.of("onCameraReady"), eventNames);
    assertTrue(StandInCamera.device().isSessionOpen());

    ((ViewGroup) view.getParent()).removeView(view);
    // Removing the view from its parent closes the device session, the camera session and the
    // use-case camera's close guard.
    assertFalse(StandInCamera.device().isSessionOpen());
    assertTrue(camera.getCameraSession().closed);
    assertTrue(camera.getUseCaseCamera().closeGuard.isClosed());
  }
}
