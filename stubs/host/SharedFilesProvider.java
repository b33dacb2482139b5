// Stand-in for another app that shares files (a gallery's or file manager's file provider): serves files of this
// machine, read only, under content://host.files/<absolute path>, and builds the share intent such an app sends.
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class SharedFilesProvider extends ContentProvider {
  public static final String AUTHORITY = "host.files";

  public static Uri uriFor(File file) {
    return new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).path(file.getAbsolutePath()).build();
  }

  /** SEND with the text and one file or none, SEND_MULTIPLE with several; the files readable through a grant. */
  public static Intent shareIntent(String text, List<File> files) {
    Intent intent = new Intent(files.size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
    ArrayList<Uri> uris = new ArrayList<>();
    boolean images = true;
    for (File file : files) {
      uris.add(uriFor(file));
      images &= typeOf(file.getName()).startsWith("image/");
    }
    intent.setType(files.isEmpty() ? "text/plain" : images ? "image/*" : "*/*");
    if (text != null) intent.putExtra(Intent.EXTRA_TEXT, text);
    if (files.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    if (files.size() > 1) intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    return intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  private static String typeOf(String name) {
    String type = URLConnection.guessContentTypeFromName(name);
    return type != null ? type : "application/octet-stream";
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return typeOf(uri.getPath());
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // The mode argument is ignored, so a "w" or "rw" request still gets a read-only descriptor
    // rather than a writable file or a FileNotFoundException.
    return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("read only");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("read only");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("read only");
  }
}
