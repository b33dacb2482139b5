package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** Kotlin's File.writeBytes. */
public final class FileIo {
  private FileIo() {}

  public static void writeBytes(File file, byte[] bytes) {
    FilesKt.writeBytes(file, bytes);
  }
}
