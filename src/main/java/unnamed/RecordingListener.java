package unnamed;

import android.view.WindowManager;
import java.util.Collections;
import java.util.function.Consumer;

/** Tells JS whether a screen recording shows the app, each time that changes (API 35). */
public final class RecordingListener implements Consumer<Integer> {
   private final AppNativeModule module;

   public RecordingListener(AppNativeModule module) {
      this.module = module;
   }

   @Override
   public void accept(Integer state) {
      module.sendEvent("onScreenRecording", Collections.singletonMap("recording",
              state == WindowManager.SCREEN_RECORDING_STATE_VISIBLE));
   }
}
