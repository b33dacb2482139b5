package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.ReactApplicationContext;

import expo.modules.kotlin.modules.Module;
import expo.modules.kotlin.modules.ModuleDefinitionBuilder;
import expo.modules.kotlin.modules.ModuleDefinitionData;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The app's native module. Its definition binds each ModuleActionFunction kind to the JS function named after
 * what the body does; the fields hold what the functions started, so that the matching function can stop it.
 */
public final class AppNativeModule extends Module {
   /** The screen-capture watch of watchScreenCapture, with its tag. */
   public OutgoingRequest screenCaptureState;
   /** The nearby table channel, from hosting or joining until leaving. */
   public NearbyBleChannel mediaStore;
   /** The activity whose window the focus watch listens on. */
   public WeakReference<Activity> activityRef;
   public FocusChangeListener focusListener;
   public Pair<Activity, ScreenshotListener> screenCaptureCallback;
   public Pair<Activity, RecordingListener> screenRecordingCallback;
   /** The self-updater, made on first use; its download progress goes to JS as onUpdateProgress. */
   public final LazyValue deferredCipherB = new LazyValue(() -> new NousUpdater(getContext(), progress -> {
      sendEvent("onUpdateProgress", Collections.singletonMap("progress", progress));
      return Unit.INSTANCE;
   }));

   @Override
   public ModuleDefinitionData definition() {
      ModuleDefinitionBuilder builder = new ModuleDefinitionBuilder(this);
      builder.Name("NousNative");
      builder.Events("onScreenCapture", "onScreenshot", "onScreenRecording", "onTextInputFocus", "onNearbyTable",
              "onUpdateProgress");
      String[] names = {
              "watchScreenCapture", "releaseScreenCapture", "copyLink", "openExternalLink", "registerEmbeddedPush",
              "activateEmbeddedPush", "unregisterPush", "hostNearbyTable", "joinNearbyTable", "sendNearbyMessage",
              "openBatteryOptimizationSettings", "watchFocus", "unwatchFocus", "watchScreenshots",
              "unwatchScreenshots", "leaveNearbyTable", "getUpdateStatus", "readPasteSuggestion",
              "getPushRegistration", "releaseAll", "commitOfflineQueueFile", "getSigningCertificate",
              "downloadUpdate", "stageUpdate", "pickUpdateApk", "preparePhotoUpload"};
      // Downloads, installs and photo work run off the JS thread and answer through a promise.
      List<String> async = Arrays.asList("downloadUpdate", "stageUpdate", "pickUpdateApk", "preparePhotoUpload");
      for (int kind = 0; kind < names.length; kind++) {
         if (async.contains(names[kind])) {
            builder.AsyncFunction(names[kind], new ModuleActionFunction(this, kind));
         } else {
            builder.Function(names[kind], new ModuleActionFunction(this, kind));
         }
      }
      builder.Function("setFcmOwner", (Function1<Object[], Object>) args -> setFcmOwner((String) args[0]));
      builder.Function("clearFcmOwner", (Function1<Object[], Object>) args -> setFcmOwner(null));
      builder.Function("polishVoiceNote", new VoiceNoteFunction());
      return builder.buildModule();
   }

   public ReactApplicationContext getContext() {
      return appContext().getReactContext();
   }

   /**
    * Stores the owner FCM delivers notifications for (null clears it), under FcmFacade's lock as the FCM service and
    * the push stream read it.
    */
   public Object setFcmOwner(String owner) {
      synchronized (FcmFacade.INSTANCE) {
         SharedPreferences.Editor prefs = getContext().getSharedPreferences("nous_fcm_prefs", Context.MODE_PRIVATE).edit();
         (owner == null ? prefs.remove("active_owner") : prefs.putString("active_owner", owner)).commit();
      }
      return null;
   }

   /** Releases the screen-capture watch: any with a null tag, else only the one made with that tag. */
   public void releaseScreenCapture(String tag) {
      OutgoingRequest state = screenCaptureState;
      if (state == null || (tag != null && !tag.equals(state.tag))) {
         return;
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         state.activity.unregisterScreenCaptureCallback(state.watcher);
      }
      screenCaptureState = null;
   }

   /** Tells JS whether the view that has focus under root takes text input. */
   public void checkFocusedView(View root) {
      View focused = root.findFocus();
      sendEvent("onTextInputFocus",
              Collections.singletonMap("focused", focused != null && focused.onCheckIsTextEditor()));
   }

   /** A new nearby table channel for the code JS gives, whose events go to JS; the one before it is stopped. */
   public static NearbyBleChannel createMediaStore(AppNativeModule module, String code) {
      NearbyBleChannel previous = module.mediaStore;
      if (previous != null) {
         previous.stopAllRadios();
      }
      NearbyBleChannel channel = new NearbyBleChannel(module.getContext(), code, (type, payload) -> {
         Map<String, Object> body = new HashMap<>();
         body.put("type", type);
         body.put("payload", payload);
         module.sendEvent("onNearbyTable", body);
      });
      module.mediaStore = channel;
      return channel;
   }

   public static void removeFocusListener(AppNativeModule module) {
      Activity activity = module.activityRef != null ? module.activityRef.get() : null;
      FocusChangeListener listener = module.focusListener;
      if (activity != null && listener != null && activity.getWindow() != null) {
         ViewTreeObserver observer = activity.getWindow().getDecorView().getViewTreeObserver();
         if (observer.isAlive()) {
            observer.removeOnGlobalFocusChangeListener(listener);
         }
      }
      module.activityRef = null;
      module.focusListener = null;
   }

   public static void unregisterCaptureCallbacks(AppNativeModule module) {
      Pair<Activity, ScreenshotListener> screenshots = module.screenCaptureCallback;
      if (screenshots != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         screenshots.getFirst().unregisterScreenCaptureCallback(screenshots.getSecond());
      }
      Pair<Activity, RecordingListener> recordings = module.screenRecordingCallback;
      if (recordings != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
         recordings.getFirst().getWindowManager().removeScreenRecordingCallback(recordings.getSecond());
      }
      module.screenCaptureCallback = null;
      module.screenRecordingCallback = null;
   }
}
