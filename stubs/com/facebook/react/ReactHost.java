// Stand-in for React Native's host: no JS runtime runs here. It keeps the links handed to JS, and holds the React
// context (which the host tells the activity it resumed) and Expo's app context with the app's modules, to which it
// hands the activity's results.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.ReactApplicationContext;
import expo.modules.ExpoModulesPackageList;
import expo.modules.kotlin.AppContext;
import expo.modules.kotlin.modules.Module;
import java.util.ArrayList;
import java.util.List;
import unnamed.PackageRegistry;

public class ReactHost {
  public final Context context;

  public ReactHost(Context context) {
    this.context = context;
  }

  /** The activity the JS app shows in, and the links handed to JS (its Linking "url" events). */
  public Activity currentActivity;
  public final List<Uri> links = new ArrayList<>();

  /** JS starts with the first activity shown and reads the link of its intent (Linking.getInitialURL). */
  public void onHostResume(Activity activity) {
    if (currentActivity == null && activity.getIntent().getData() != null) {
      links.add(activity.getIntent().getData());
    }
    currentActivity = activity;
    getCurrentReactContext().onHostResume(activity);
  }

  /** A new intent's link reaches JS once it runs; before that, JS reads it from the activity's intent. */
  public void onNewIntent(Intent intent) {
    if (currentActivity != null && intent.getData() != null) {
      links.add(intent.getData());
    }
  }

  /** True when JS took the back press; with no JS runtime it never does. */
  public boolean onBackPressed() {
    return false;
  }

  /** An activity's result reaches the modules' activity result listeners. */
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    expoAppContext().onActivityResult(requestCode, resultCode, data);
  }

  private ReactApplicationContext reactContext;
  private AppContext expoAppContext;

  public synchronized ReactApplicationContext getCurrentReactContext() {
    if (reactContext == null) {
      reactContext = new ReactApplicationContext(context);
    }
    return reactContext;
  }

  /** Expo's app context, made on first use with the modules the app's package list names and the autolinked ones. */
  public synchronized AppContext expoAppContext() {
    if (expoAppContext == null) {
      List<Class<? extends Module>> modules = new ArrayList<>(PackageRegistry.modules());
      modules.addAll(ExpoModulesPackageList.getModulesList());
      expoAppContext = new AppContext(getCurrentReactContext(), modules);
    }
    return expoAppContext;
  }
}
