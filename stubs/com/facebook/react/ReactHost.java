// Stand-in for React Native's host: no JS runtime runs here.
package com.facebook.react;

import android.content.Context;

public class ReactHost {
  public final Context context;

  public ReactHost(Context context) {
    this.context = context;
  }
}
