// Stand-in for Glide (members under the names the app's code uses): c(Context) is Glide.with, c(Class) the
// request manager's as(Class), which starts a request for that resource type.
package com.bumptech.glide;

import android.content.Context;
import unnamed.ImageRequest;

public class a {
  private final Context context;

  private a(Context context) {
    this.context = context;
  }

  public static a c(Context context) {
    return new a(context.getApplicationContext());
  }

  public ImageRequest c(Class<?> resourceClass) {
    return new ImageRequest(context);
  }
}
