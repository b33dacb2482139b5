package unnamed;

import java.io.File;
import kotlin.io.FilesKt;

/** File helpers of the Kotlin runtime. */
public final class FileUtil {
  private FileUtil() {}

  /** The part of the file name after its last dot, or "" without one. */
  public static String getExtension(File file) {
    return FilesKt.getExtension(file);
  }
}
