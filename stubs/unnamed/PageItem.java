// Stand-in for ML Kit's scanned page: the address of its image.
package unnamed;

import android.net.Uri;

public class PageItem {
  public final Uri uri;

  public PageItem(Uri uri) {
    this.uri = uri;
  }
}
