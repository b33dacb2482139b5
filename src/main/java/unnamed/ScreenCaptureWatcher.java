package unnamed;

import android.app.Activity;
import java.util.Collections;

/** Tells JS, with the watch's tag, that the screen was captured while the watch was in force. */
public final class ScreenCaptureWatcher implements Activity.ScreenCaptureCallback {
   private final AppNativeModule module;
   private final String tag;

   public ScreenCaptureWatcher(AppNativeModule module, String tag) {
      this.module = module;
      this.tag = tag;
   }

   @Override
   public void onScreenCaptured() {
      module.sendEvent("onScreenCapture", Collections.singletonMap("tag", tag));
   }
}
