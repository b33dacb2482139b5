// Stand-in for React Native's host: no JS runtime runs here. It holds the React context, which follows the activity
// Android resumes (as the host's activity delegate tells it), and Expo's app context with the app's modules.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.kotlin.AppContext;
import unnamed.PackageRegistry;

public class ReactHost {
  public final Context context;

  public ReactHost(Context context) {
    this.context = context;
    startHost();
  }

  private ReactApplicationContext reactContext;
  private AppContext expoAppContext;

  private void startHost() {
    reactContext = new ReactApplicationContext(context);
    ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
        new Application.ActivityLifecycleCallbacks() {
          @Override public void onActivityResumed(Activity activity) {
            reactContext.onHostResume(activity);
          }

          @Override public void onActivityDestroyed(Activity activity) {
            if (reactContext.getCurrentActivity() == activity) {
              reactContext.onHostDestroy();
            }
          }

          @Override public void onActivityCreated(Activity activity, Bundle state) {}
          @Override public void onActivityStarted(Activity activity) {}
          @Override public void onActivityPaused(Activity activity) {}
          @Override public void onActivityStopped(Activity activity) {}
          @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
        });
  }

  public ReactApplicationContext getCurrentReactContext() {
    return reactContext;
  }

  /** Expo's app context, made on first use with the modules the app's package list names. */
  public synchronized AppContext expoAppContext() {
    if (expoAppContext == null) {
      expoAppContext = new AppContext(reactContext, PackageRegistry.modules());
    }
    return expoAppContext;
  }
}
