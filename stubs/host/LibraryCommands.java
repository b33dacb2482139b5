// The launcher's commands for the libraries' device sides: the user picking and cropping an image in the photo
// picker and the cropper's screen, ML Kit's document scanner returning its scans, and the media framework's frames of
// a video file.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.imagepicker.ExpoCropImageActivity;
import expo.modules.kotlin.AppContext;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import unnamed.DocumentScanResult;
import unnamed.DocumentScanner;
import unnamed.PageExportRequest;
import unnamed.PageItem;
import unnamed.PdfItem;

public final class LibraryCommands {
  private LibraryCommands() {}

  private static AppContext expo() {
    return ((ReactHost) ((MainApplication) RuntimeEnvironment.getApplication()).reactHost.getValue()).expoAppContext();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * "pick-image PATH [LEFT TOP RIGHT BOTTOM]": the user picks the image file at PATH in the photo picker; when the crop
   * screen opens, it loads the image and the user crops it to the window (default the whole image) and confirms.
   */
  public static void pickImage(Activity activity, String argument) {
    String[] words = argument.trim().split("\\s+");
    Intent picker = DeviceCommands.startedForResult(activity, MediaStore.ACTION_PICK_IMAGES);
    if (picker == null) {
      System.out.println("no photo picker open");
      return;
    }
    shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
        new Intent().setData(SharedFilesProvider.uriFor(new File(words[0]))).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
    if (crop == null) {
      return;
    }
    ActivityController<ExpoCropImageActivity> screen = Robolectric.buildActivity(ExpoCropImageActivity.class, crop.intent).setup();
    idle();
    if (!screen.get().isFinishing()) {
      screen.get().crop(words.length < 5 ? null : new Rect(Integer.parseInt(words[1]), Integer.parseInt(words[2]),
          Integer.parseInt(words[3]), Integer.parseInt(words[4])));
      idle();
    }
    shadowOf(activity).receiveResult(crop.intent, shadowOf(screen.get()).getResultCode(), shadowOf(screen.get()).getResultIntent());
    screen.destroy();
  }

  /** "document-scan PATH...": the scanner returns the image files as pages and a file ending in .pdf as the PDF. */
  public static void documentScan(String argument) {
    List<PageItem> pages = new ArrayList<>();
    PdfItem pdf = null;
    for (String path : argument.trim().split("\\s+")) {
      Uri uri = Uri.fromFile(new File(path));
      if (path.endsWith(".pdf")) {
        pdf = new PdfItem(uri);
      } else {
        pages.add(new PageItem(uri));
      }
    }
    DocumentScanner scanner = (DocumentScanner) expo().module("DocumentScanner");
    if (!scanner.waiting()) {
      System.out.println("no document scanner open");
      return;
    }
    scanner.onScanResult(new DocumentScanResult(new PageExportRequest(pages, pdf)));
  }

  /**
   * "video-file PATH IMAGE [SECONDS]": the media framework reads the video file at PATH, SECONDS long (default 5), with
   * a frame each millisecond, each showing the image file IMAGE; the retriever answers a frame at each of those times.
   */
  public static void videoFile(String argument) {
    String[] words = argument.trim().split("\\s+");
    DataSource video = DataSource.toDataSource(words[0]);
    Bitmap image = BitmapFactory.decodeFile(words[1]);
    long durationMs = Math.round((words.length > 2 ? Double.parseDouble(words[2]) : 5) * 1000);
    for (long ms = 0; ms < durationMs; ms++) {
      ShadowMediaMetadataRetriever.addFrame(video, ms * 1000, image);
    }
    ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
  }
}
