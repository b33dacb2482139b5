// Stand-in for React Native's host: no JS runtime runs here.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ReactHost {
  public final Context context;

  public ReactHost(Context context) {
    this.context = context;
  }

  /** The activity the JS app shows in, and the links handed to JS (its Linking "url" events). */
  public Activity currentActivity;
  public final List<Uri> links = new ArrayList<>();

  public void onHostResume(Activity activity) {
    currentActivity = activity;
  }

  public void onNewIntent(Intent intent) {
    if (intent.getData() != null) {
      links.add(intent.getData());
    }
  }

  /** True when JS took the back press; with no JS runtime it never does. */
  public boolean onBackPressed() {
    return false;
  }
}
