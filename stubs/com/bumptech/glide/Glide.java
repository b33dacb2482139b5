// Stand-in for Glide: with(Context) is Glide.with, which gives the request manager (this stand-in serves as
// both), and as(Class) the request manager's as(Class), which starts a request for that resource type.
package com.bumptech.glide;

import android.content.Context;
import unnamed.ImageRequest;

public class Glide {
  private final Context context;

  private Glide(Context context) {
    this.context = context;
  }

  public static Glide with(Context context) {
    return new Glide(context.getApplicationContext());
  }

  public ImageRequest as(Class<?> resourceClass) {
    return new ImageRequest(context);
  }
}
