// Stand-in for androidx.core's FileProvider: a content provider that shares the files under the roots its
// FILE_PROVIDER_PATHS meta-data names (cache-path, files-path), as content://<authority>/<root name>/<path>.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.xmlpull.v1.XmlPullParser;

public class FileProvider extends ContentProvider {
  public static Uri getUriForFile(Context context, String authority, File file) {
    try {
      String path = file.getCanonicalPath();
      for (Map.Entry<String, File> root : roots(context, authority).entrySet()) {
        String rootPath = root.getValue().getCanonicalPath();
        if (path.startsWith(rootPath + File.separator)) {
          return new Uri.Builder().scheme("content").authority(authority).appendPath(root.getKey())
              .appendEncodedPath(Uri.encode(path.substring(rootPath.length() + 1), "/")).build();
        }
      }
      throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
    }
  }

  /** The roots, by name, that the provider of the authority declares. */
  private static Map<String, File> roots(Context context, String authority) {
    ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
    if (info == null || info.metaData == null) {
      throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
    }
    Map<String, File> roots = new LinkedHashMap<>();
    try (XmlResourceParser parser =
        context.getResources().getXml(info.metaData.getInt("android.support.FILE_PROVIDER_PATHS"))) {
      for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
        if (type != XmlPullParser.START_TAG) {
          continue;
        }
        // Only cache-path and files-path roots are read in this stub, so other root tags are
        // skipped; androidx's FileProvider also maps root types such as external-path and
        // external-cache-path.
        File base = "cache-path".equals(parser.getName()) ? context.getCacheDir()
            : "files-path".equals(parser.getName()) ? context.getFilesDir() : null;
        if (base != null) {
          String path = parser.getAttributeValue(null, "path");
          roots.put(parser.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
        }
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Cannot read the paths of " + authority, e);
    }
    return roots;
  }

  private File fileFor(Uri uri) throws FileNotFoundException {
    List<String> segments = uri.getPathSegments();
    File root = segments.isEmpty() ? null : roots(getContext(), uri.getAuthority()).get(segments.get(0));
    if (root == null) {
      throw new FileNotFoundException("No root for " + uri);
    }
    File file = new File(root, uri.getEncodedPath().substring(segments.get(0).length() + 2));
    try {
      if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator)) {
        throw new SecurityException("Resolved path jumped beyond configured root");
      }
    } catch (IOException e) {
      throw new FileNotFoundException(e.getMessage());
    }
    return file;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    // The mode is ignored and the file always opens read-only, unlike androidx's FileProvider,
    // which opens it in the requested mode.
    return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    File file;
    try {
      file = fileFor(uri);
    } catch (FileNotFoundException e) {
      return null;
    }
    // The projection is ignored and both columns are always returned, unlike androidx's
    // FileProvider, which gives only the columns asked for.
    MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
    cursor.addRow(new Object[] {file.getName(), file.length()});
    return cursor;
  }

  @Override
  public String getType(Uri uri) {
    // Only a name ending in .apk gets its own type here; androidx's FileProvider looks the type up
    // by extension for any file.
    return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("No external inserts");
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    // This stub throws, unlike androidx's FileProvider, which deletes the file and returns 1 or 0.
    throw new UnsupportedOperationException("No external deletes");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    throw new UnsupportedOperationException("No external updates");
  }
}
