// Stand-in for the device's rename system call behind android.system.Os.rename (the native libcore.io.Linux.rename,
// which Robolectric leaves empty): the app's Os forwards every other call and renames on the host's file system,
// replacing the target in one step.
package host;

import android.system.ErrnoException;
import android.system.OsConstants;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import libcore.io.ForwardingOs;
import libcore.io.Libcore;

public final class HostRename extends ForwardingOs {
  private HostRename(libcore.io.Os os) {
    super(os);
  }

  /** Puts the host's rename under the app's Os, once per Android runtime. */
  public static synchronized void install() {
    libcore.io.Os os = Libcore.getOs();
    if (!(os instanceof HostRename)) {
      Libcore.compareAndSetOs(os, new HostRename(os));
    }
  }

  @Override
  public void rename(String oldPath, String newPath) throws ErrnoException {
    try {
      Files.move(Paths.get(oldPath), Paths.get(newPath), StandardCopyOption.ATOMIC_MOVE,
          StandardCopyOption.REPLACE_EXISTING);
    } catch (NoSuchFileException e) {
      throw new ErrnoException("rename", OsConstants.ENOENT);
    } catch (IOException e) {
      throw new ErrnoException("rename", OsConstants.EIO);
    }
  }
}
