package unnamed;

import android.app.Activity;

/** A screen-capture watch in force: the activity it is registered on, its callback and the tag JS gave it. */
public final class OutgoingRequest {
  public final Activity activity;
  public final Activity.ScreenCaptureCallback watcher;
  public final String tag;

  public OutgoingRequest(Activity activity, Activity.ScreenCaptureCallback watcher, String tag) {
    this.activity = activity;
    this.watcher = watcher;
    this.tag = tag;
  }
}
