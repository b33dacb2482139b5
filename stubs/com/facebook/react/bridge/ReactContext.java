// Stand-in for React Native's ReactContext: the context of the React instance, which knows the activity the host
// last resumed.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import java.lang.ref.WeakReference;

public class ReactContext extends ContextWrapper {
  private WeakReference<Activity> currentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public Activity getCurrentActivity() {
    return currentActivity != null ? currentActivity.get() : null;
  }

  public void onHostResume(Activity activity) {
    currentActivity = new WeakReference<>(activity);
  }

  private volatile boolean destroyed;

  /** True until the React instance is torn down: only then do calls back into JS arrive. */
  public boolean hasActiveReactInstance() {
    return !destroyed;
  }

  public void destroy() {
    destroyed = true;
  }

  private final java.util.concurrent.ExecutorService nativeModulesQueue = java.util.concurrent.Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "native_modules");
    thread.setDaemon(true);
    return thread;
  });

  /** Runs the work on the native modules' queue thread. */
  public void runOnNativeModulesQueueThread(Runnable work) {
    nativeModulesQueue.execute(work);
  }
}
