package app.nous.rsq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import com.facebook.react.ReactHost;
import host.SharedFilesProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import unnamed.ShareHandles;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Rule public final TemporaryFolder folder = new TemporaryFolder();
  private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
  private final ReactHost host = (ReactHost) app.reactHost.getValue();
  /**
   * This is where share copies land. Tests compare the handle's files with this directory's
   * contents.
   */
  private final File incoming = new File(app.getCacheDir(), "shared-incoming");

  @Before
  public void registerTheSharingApp() {
    // Registers the provider behind the shared files' content URIs so the activity can open them.
    Robolectric.setupContentProvider(SharedFilesProvider.class, SharedFilesProvider.AUTHORITY);
  }

  private ActivityController<MainActivity> launch(Intent intent) {
    // setup() runs create, start and resume, so the intent has been handled by the time this
    // returns.
    return Robolectric.buildActivity(MainActivity.class, intent).setup();
  }

  private Intent launcherIntent() {
    // The package's launcher intent carries no data URI.
    return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
  }

  private File image(String name, Bitmap.CompressFormat format) throws IOException {
    File file = folder.newFile(name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      // Writes a blank 4 by 3 bitmap in the requested format to a real file.
      Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(format, 90, out);
    }
    return file;
  }

  /** Waits until the share pool has finished this many copies in all; their results then wait on the main looper. */
  private static void awaitCopies(long count) throws InterruptedException {
    // Polls every 5 ms for at most 10 s. On timeout it returns without failing and leaves the
    // assertions after it to report the problem.
    long end = System.currentTimeMillis() + 10_000;
    while (MainActivity.notificationExecutor.getCompletedTaskCount() < count && System.currentTimeMillis() < end) {
      Thread.sleep(5);
    }
  }

  private static long copiesAfterNext() {
    // Called before sending the intent, so the awaited count includes the copy task that the
    // intent starts.
    return MainActivity.notificationExecutor.getCompletedTaskCount() + 1;
  }

  private Uri lastLink() {
    // The most recent URI handed to JS.
    return host.links.get(host.links.size() - 1);
  }

  @Test
  public void launchShowsTheAppAndHandsLaterLinksToJs() {
    ActivityController<MainActivity> controller = launch(launcherIntent());
    assertSame(controller.get(), host.currentActivity);
    // The launch intent has no data, so no link is recorded. Only the later intent's URI reaches
    // JS.
    assertTrue(host.links.isEmpty());

    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nous://chat/7")));
    assertEquals(List.of(Uri.parse("nous://chat/7")), host.links);
  }

  // Tests run on SDK 35 alone (robolectric.properties); the activity reads the version from SDK_INT.
  @Test
  public void backPressOnAndroid11MovesTheTaskToTheBack() {
    MainActivity activity = launch(launcherIntent()).get();
    // SDK_INT is forced to 30 only around the back press and restored in finally, so later tests
    // see 35 again.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
    try {
      activity.onBackPressed();
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
    }
    // On the older path the task moves to the back and the activity stays alive.
    assertTrue(shadowOf(activity).isTaskMovedToBack());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void backPressOnAndroid12AndLaterRunsTheDefaultHandling() {
    MainActivity activity = launch(launcherIntent()).get();
    activity.onBackPressed();
    assertFalse(shadowOf(activity).isTaskMovedToBack());
    // On SDK 35 the default handling finishes the activity, and the task stays put.
    assertTrue(activity.isFinishing());
  }

  // NATIVE graphics: BitmapFactory then tells the real type of a copied file, as the share intake needs.
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void shareOfTextAndTwoImagesGivesTheLinkAndTheCachedFiles() throws Exception {
    ActivityController<MainActivity> controller = launch(launcherIntent());
    File png = image("a.png", Bitmap.CompressFormat.PNG);
    File jpeg = image("b.jpg", Bitmap.CompressFormat.JPEG);
    long copies = copiesAfterNext();
    // The text is 4001 x's with spaces before and a newline after. The link carries it trimmed and
    // cut to 4000 characters.
    controller.newIntent(SharedFilesProvider.shareIntent("  " + "x".repeat(4001) + "\n", List.of(png, jpeg)));
    awaitCopies(copies);
    // The copy finished on the pool, but its result waits on the main looper until this idle.
    shadowOf(Looper.getMainLooper()).idle();

    Uri link = lastLink();
    assertEquals("nous://share", link.getScheme() + "://" + link.getAuthority());
    assertEquals("x".repeat(4000), link.getQueryParameter("text"));
    // The activity's own intent is replaced by the share link.
    assertEquals(link, controller.get().getIntent().getData());
    List<File> files = ShareHandles.handles.get(link.getQueryParameter("handle")).files;
    assertEquals(2, files.size());
    // Copies keep the order they were shared in and get the extension of their detected type.
    assertTrue(files.get(0).getName().endsWith(".png") && files.get(1).getName().endsWith(".jpg"));
    assertEquals(incoming, files.get(0).getParentFile());
    assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(files.get(0).toPath()));
    assertArrayEquals(Files.readAllBytes(jpeg.toPath()), Files.readAllBytes(files.get(1).toPath()));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void shareWithANonImageFileKeepsOnlyTheImages() throws Exception {
    File png = image("a.png", Bitmap.CompressFormat.PNG);
    // The name ends in .png, but the content is text that does not decode as an image.
    File notes = folder.newFile("notes.png");
    Files.writeString(notes.toPath(), "not an image");
    long copies = copiesAfterNext();
    // Sent as the launch intent itself, with no text, so the link has no text parameter.
    launch(SharedFilesProvider.shareIntent(null, List.of(png, notes)));
    awaitCopies(copies);
    shadowOf(Looper.getMainLooper()).idle();

    Uri link = lastLink();
    assertNull(link.getQueryParameter("text"));
    List<File> files = ShareHandles.handles.get(link.getQueryParameter("handle")).files;
    assertEquals(1, files.size());
    // The directory holds only the kept copy, so the rejected file left nothing behind.
    assertArrayEquals(files.toArray(), incoming.listFiles());
    assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(files.get(0).toPath()));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void shareOvertakenByANewerIntentHasItsFilesRemoved() throws Exception {
    ActivityController<MainActivity> controller = launch(launcherIntent());
    File png = image("a.png", Bitmap.CompressFormat.PNG);
    long copies = copiesAfterNext();
    controller.newIntent(SharedFilesProvider.shareIntent("hi", List.of(png)));
    awaitCopies(copies);
    // The copy exists, but its result has not been delivered because the main looper was not
    // idled.
    assertEquals(1, incoming.listFiles().length);

    // This link arrives before the share result runs. After idling, only this link reached JS and
    // the copied file was removed.
    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("nous://chat/7")));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(Uri.parse("nous://chat/7")), host.links);
    assertEquals(0, incoming.listFiles().length);
  }
}
