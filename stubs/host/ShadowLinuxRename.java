// Stand-in for the device's rename system call behind android.system.Os.rename (the native libcore.io.Linux.rename,
// which Robolectric leaves empty): renames on the host's file system, replacing the target in one step.
package host;

import android.system.ErrnoException;
import android.system.OsConstants;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLinux;

@Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
public class ShadowLinuxRename extends ShadowLinux {
  @Implementation
  protected void rename(String oldPath, String newPath) throws ErrnoException {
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
