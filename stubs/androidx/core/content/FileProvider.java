// Stand-in for androidx.core's FileProvider: the content URI under which the provider of the given authority
// shares a file (its "root" path form).
package androidx.core.content;

import android.content.Context;
import android.net.Uri;
import java.io.File;

public class FileProvider {
  public static Uri getUriForFile(Context context, String authority, File file) {
    return new Uri.Builder().scheme("content").authority(authority).path("root" + file.getAbsolutePath()).build();
  }
}
