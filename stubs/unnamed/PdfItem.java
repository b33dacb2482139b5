// Stand-in for ML Kit's scanned PDF: the address of the document.
package unnamed;

import android.net.Uri;

public class PdfItem {
  public final Uri uri;

  public PdfItem(Uri uri) {
    this.uri = uri;
  }
}
