/*
 * Sends JS an onScreenshot event with an empty body each time Android reports a screen capture for
 * the activity this callback is registered with.
 */
package unnamed;

import android.app.Activity;
import java.util.Collections;

/** Tells JS that a screenshot was taken. */
public final class ScreenshotListener implements Activity.ScreenCaptureCallback {
   private final AppNativeModule module;

   public ScreenshotListener(AppNativeModule module) {
      this.module = module;
   }

   @Override
   public void onScreenCaptured() {
      module.sendEvent("onScreenshot", Collections.emptyMap());
   }
}
