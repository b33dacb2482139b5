package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Opens a link outside the app, in the app that handles it from a browser (a browser, most often). */
public final class ExternalActions {
  public static final ExternalActions INSTANCE = new ExternalActions();

  private ExternalActions() {}

  public void open(Context context, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }
}
