// Stand-in for the document scanner plug-in's file helper: copies the content at an address into a folder under a
// new name with the given extension; gives the copy's file: address.
package unnamed;

import android.content.Context;
import android.net.Uri;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

public final class UriCopier {
  private UriCopier() {}

  public static String copyTo(Context context, Uri uri, File folder, String extension) throws IOException {
    File copy = new File(folder, UUID.randomUUID() + extension);
    try (InputStream input = context.getContentResolver().openInputStream(uri)) {
      if (input == null) {
        throw new IOException("Cannot open " + uri);
      }
      Files.copy(input, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return Uri.fromFile(copy).toString();
  }
}
