/*
 * Exercises the shared AudioHelper in several separate roles, each called with the argument shapes
 * its caller passes. The roles are float-array conversion for JS, start/end padding from window
 * insets, recovery after a native link error, choosing a metadata decoder by MIME type, a store
 * built once, and an executor taken from a dependency container. Each test builds its own inputs.
 * AudioHelper.defaultInstance is static, so it is the one object these tests share; the store test
 * also relies on the store being shared between two helper instances.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.Insets;
import android.view.View;
import android.view.WindowInsets;
import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Executor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AudioHelper's library roles, each called as its library calls it. */
@RunWith(RobolectricTestRunner.class)
public class AudioHelperTest {
  @Rule public TemporaryFolder folder = new TemporaryFolder();
  /**
   * Static field, so every test method in this class calls the same helper object.
   */
  private final AudioHelper helper = AudioHelper.defaultInstance;
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void floatArraysGoToJsAsDoubles() {
    // Each float is widened to a Double: 0.5f becomes 0.5 and -1f becomes -1.0. Both values are
    // exact in float, so list equality holds with no rounding noise.
    assertEquals(Arrays.asList(0.5, -1.0), helper.convertValue(new float[] {0.5f, -1f}));
    // Null input gives null back, not an empty list.
    assertNull(helper.convertValue(null));
    assertEquals(ValueKind.FLOAT_ARRAY, helper.getReturnType());
  }

  @Test
  public void insetsAddToRelativePaddingBySide() {
    View view = new View(context);
    PaddingState padding = new PaddingState(1, 2, 3, 4);
    // Insets.of takes left, top, right and bottom, so the system insets here are 10, 7, 20 and 5.
    helper.applyRelativePadding(view, new WindowInsetsWrapper(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 7, 20, 5)).build()), padding);
    // In left-to-right layout, start is left: 1+10=11, end is 3+20=23 and bottom is 4+5=9. Top
    // stays 2 even though the top inset is 7, so the top inset is not added.
    assertEquals(Arrays.asList(11, 2, 23, 9), Arrays.asList(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), view.getPaddingBottom()));
    // Overriding getLayoutDirection forces right-to-left without needing a locale or a parent.
    View rtlView = new View(context) {
      @Override
      public int getLayoutDirection() {
        return View.LAYOUT_DIRECTION_RTL;
      }
    };
    PaddingState rtl = new PaddingState(0, 0, 0, 0);
    helper.applyRelativePadding(rtlView, new WindowInsetsWrapper(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 7, 20, 5)).build()), rtl);
    // In right-to-left layout the right inset (20) goes to start and the left inset (10) goes to
    // end. The call updates the PaddingState in place, which is why these asserts read it.
    assertEquals(20, rtl.start);
    assertEquals(10, rtl.end);
  }

  @Test
  public void linkErrorWaitsOnEachUnpackingSourceLockAndLoadFailsLoudly() {
    File unpacked = new File(folder.getRoot(), "unpacked");
    File plain = new File(folder.getRoot(), "plain");
    // The call returns true, and only the UnpackingSource gets a dso_lock file in its directory;
    // the DirectorySource directory gets none.
    assertTrue(helper.handleLinkError(new UnsatisfiedLinkError("x"), new LibrarySource[] {new UnpackingSource(unpacked), new DirectorySource(plain)}));
    assertTrue(new File(unpacked, "dso_lock").exists());
    assertFalse(new File(plain, "dso_lock").exists());
    try {
      // Even after that recovery, loading a name that no source holds still throws
      // UnsatisfiedLinkError instead of returning quietly.
      helper.load("nous-no-such-library");
      fail("loaded");
    } catch (UnsatisfiedLinkError expected) {
    }
  }

  @Test
  public void metadataDecodersOnlyForTheFiveMediaTypes() {
    assertTrue(helper.isMetadataMimeType(new MediaFormatInfo("application/x-icy")));
    assertFalse(helper.isMetadataMimeType(new MediaFormatInfo("audio/mp4a-latm")));
    assertEquals("application/id3", helper.createDecoderForMime(new MediaFormatInfo("application/id3")).getMimeType());
    assertEquals("application/x-emsg", helper.createDecoderForMime(new MediaFormatInfo("application/x-emsg")).getMimeType());
    try {
      // A format with a null MIME type throws IllegalArgumentException rather than returning no
      // decoder.
      helper.createDecoderForMime(new MediaFormatInfo(null));
      fail("decoder for no type");
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void pushStoreIsMadeOnceAndSetsItselfUp() throws Exception {
    DbStore store = helper.getStore(context);
    // Two helper instances hand back the very same DbStore object.
    assertSame(store, AudioHelper.secondaryInstance.getStore(context));
    // Setup is not finished when getStore returns, so this polls up to 100 times at 10 ms (about
    // one second) until version leaves 0.
    for (int i = 0; i < 100 && store.version == 0; i++) {
      Thread.sleep(10);
    }
    assertEquals(1, store.preferences.getInt("version", 0));
  }

  @Test
  public void lightweightExecutorComesFromTheContainer() {
    Executor executor = Runnable::run;
    Container container = new Container() {
      @Override
      public Object get(Class<?> type) {
        return null;
      }

      @Override
      public Object getQualified(ClassKey key) {
        // Only the qualified key of LightweightQualifier and Executor yields the executor, and the
        // plain get returns null, so the helper must ask with that qualifier.
        return key.equals(new ClassKey(LightweightQualifier.class, Executor.class)) ? executor : null;
      }
    };
    // The result is an ExecutorHolder that wraps exactly the executor the container returned.
    assertSame(executor, ((ExecutorHolder) helper.createExecutor(container)).executor);
  }
}
