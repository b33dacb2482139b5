package unnamed;

import java.io.File;
import java.util.List;

/** Files of one share, kept for JS until the elapsed-realtime expiry. */
public final class ShareHandle {
  public final long expiresAtElapsedMs;
  public final List<File> files;

  public ShareHandle(long expiresAtElapsedMs, List<File> files) {
    this.expiresAtElapsedMs = expiresAtElapsedMs;
    this.files = files;
  }
}
