package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Kotlin's use { } ending: closes the resource, keeping a failure of the block as the one thrown. */
public final class Closeables {
  private Closeables() {}

  public static void closeFinally(Closeable closeable, Throwable cause) {
    CloseableKt.closeFinally(closeable, cause);
  }
}
