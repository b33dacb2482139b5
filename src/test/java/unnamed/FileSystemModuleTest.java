/*
 * Calls the file system module's pickFileAsync, move and copy through the Expo app context, with a
 * Robolectric activity for the picker and a registered SharedFilesProvider for document URIs.
 * Every promise the context settles goes into one list, as its JSON result or its error code, so
 * asynchronous calls are read back from that list in order. Files live under a new temporary root
 * for each test, are written and read as text, and are passed to the module as file URIs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.nous.rsq.MainActivity;
import app.nous.rsq.MainApplication;
import com.facebook.react.ReactHost;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.exception.CodedException;
import host.DeviceCommands;
import host.SharedFilesProvider;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The file system module's picking, moving and copying, called by name as JS calls them. */
@RunWith(RobolectricTestRunner.class)
public class FileSystemModuleTest {
  /**
   * Copy-on-write because promises settle on background coroutines while the test thread polls and
   * reads the list.
   */
  private final List<String> settled = new CopyOnWriteArrayList<>();
  private AppContext expo;
  private MainActivity activity;
  private File root;

  @Before
  public void setUp() throws Exception {
    MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
    expo = ((ReactHost) app.reactHost.getValue()).expoAppContext();
    // Each settled promise adds its JSON text on success or its error code on failure.
    expo.jsPromiseListener = (module, function, json, error) ->
        settled.add(error == null ? json : ((CodedException) error).getCode());
    // setup() takes the activity through create, start and resume, so it can receive the picker
    // results fed to it below.
    activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    // Registers the provider under its authority so the content URIs from uriFor resolve in this
    // run.
    Robolectric.setupContentProvider(SharedFilesProvider.class, SharedFilesProvider.AUTHORITY);
    root = Files.createTempDirectory("fs").toFile();
  }

  private File write(String path, String text) throws Exception {
    File file = new File(root, path);
    // Parent folders come first so nested paths such as dir/x/y.txt can be written directly.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    return file;
  }

  private String read(String path) throws Exception {
    return Files.readString(new File(root, path).toPath(), StandardCharsets.UTF_8);
  }

  private String uri(String path) {
    // File normalizes away a trailing slash, so it is added back after the URI for folder paths
    // such as src/ or into/; the text is already quoted for a JSON array.
    return "\"" + Uri.fromFile(new File(root, path)) + (path.endsWith("/") ? "/" : "") + "\"";
  }

  /** Calls the function and waits for its promise: copies run on background coroutines. */
  private String callAndWait(String function, String arguments) throws Exception {
    // Counting first makes index before the slot where this call's settlement lands, as long as no
    // other call settles meanwhile.
    int before = settled.size();
    String result = expo.callFunction("FileSystem", function, arguments);
    // Waits only when callFunction returned null, polling every 10 ms up to 1000 times, about ten
    // seconds, until one more promise settles.
    for (int i = 0; result == null && i < 1000 && settled.size() == before; i++) {
      Thread.sleep(10);
    }
    // If the wait ran out, the list is still at size before and get throws
    // IndexOutOfBoundsException.
    return result != null ? result : settled.get(before);
  }

  private String relocate(String function, String from, String to, boolean overwrite) throws Exception {
    // Builds [from, to, {overwrite}] from two quoted URIs; a refused move is thrown out of
    // callFunction as a CodedException.
    return callAndWait(function, "[" + uri(from) + "," + uri(to) + ",{\"overwrite\":" + overwrite + "}]");
  }

  @Test
  public void pickedFilesComeBackAsOneOrSeveralAndACancelRejects() throws Exception {
    File a = write("a.txt", "A");
    File b = write("b.txt", "B");
    // Each pick returns null at once and waits; pickerResult then feeds the activity the chosen
    // paths or a cancel, which settles that promise.
    assertNull(expo.callFunction("FileSystem", "pickFileAsync", "[{\"mimeTypes\":[\"text/plain\"]}]"));
    DeviceCommands.pickerResult(activity, a + " " + b);
    assertNull(expo.callFunction("FileSystem", "pickFileAsync", "[{\"multipleFiles\":true}]"));
    DeviceCommands.pickerResult(activity, a + " " + b);
    assertNull(expo.callFunction("FileSystem", "pickFileAsync", "[]"));
    DeviceCommands.pickerResult(activity, "cancel");
    String first = JSONObject.quote(SharedFilesProvider.uriFor(a).toString());
    String second = JSONObject.quote(SharedFilesProvider.uriFor(b).toString());
    // Without multipleFiles only the first picked file comes back, as one URI string; with it both
    // come back as an array; the cancel records its error code. All the URIs are provider URIs,
    // not file URIs.
    assertEquals(List.of(first, "[" + first + "," + second + "]",
        "ERR_FILE_PICKING_CANCELLED"), settled);
  }

  @Test
  public void moveOntoAnExistingFileIsRefusedUnlessItOverwrites() throws Exception {
    write("from.txt", "new");
    write("to.txt", "old");
    try {
      relocate("move", "from.txt", "to.txt", false);
      throw new AssertionError("move onto an existing file was not refused");
    } catch (CodedException refused) {
      assertEquals("ERR_DESTINATION_ALREADY_EXISTS", refused.getCode());
    }
    // The refused move leaves the destination's text as it was.
    assertEquals("old", read("to.txt"));
    relocate("move", "from.txt", "to.txt", true);
    assertEquals("new", read("to.txt"));
    assertFalse(new File(root, "from.txt").exists());
    // A folder moves into a folder under its own name.
    write("dir/x/y.txt", "Y");
    new File(root, "into").mkdir();
    // The source's last segment, dir, is kept as a folder under into/.
    relocate("move", "dir/", "into/", false);
    assertEquals("Y", read("into/dir/x/y.txt"));
  }

  @Test
  public void copyOfAFolderAFileAndAPickedDocument() throws Exception {
    write("src/one.txt", "1");
    write("src/sub/two.txt", "2");
    // dst/ does not exist yet; the copy creates it, puts src inside it and leaves the source in
    // place.
    relocate("copy", "src/", "dst/", false);
    assertEquals("2", read("dst/src/sub/two.txt"));
    assertEquals("1", read("src/one.txt"));
    write("src/one.txt", "1b");
    // Copying onto an existing file with overwrite replaces its text.
    relocate("copy", "src/one.txt", "dst/src/one.txt", true);
    assertEquals("1b", read("dst/src/one.txt"));
    // A picked document is read through its provider.
    File shared = write("shared.txt", "S");
    // The options are empty, so overwrite is unset; the copy still lands as dst/shared.txt.
    callAndWait("copy", "[\"" + SharedFilesProvider.uriFor(shared) + "\"," + uri("dst/") + ",{}]");
    assertTrue(new File(root, "dst/shared.txt").exists());
    assertEquals("S", read("dst/shared.txt"));
  }
}
