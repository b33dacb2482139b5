// Stands in for the device's package manager where Robolectric's falls short: Robolectric reads an archive's package
// and version but not its signers, so this shadow adds the signers of the archive's JAR signature (each entry
// verified; an entry unsigned, signed by another key or changed after signing makes the archive unreadable, as on a
// device). install() gives the installed app the certificate the build makes (the stand-in server's), which also
// signs the update APK the build makes.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ApplicationPackageManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
public class ArchiveSignatures extends ShadowApplicationPackageManager {
  private static final int SIGNERS = PackageManager.GET_SIGNATURES | PackageManager.GET_SIGNING_CERTIFICATES;

  /** The app is installed as an APK signed with the build's certificate. */
  public static void install(Context context) throws Exception {
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("stand-in.keyStore"))) {
      keys.load(in, "stand-in".toCharArray());
    }
    Certificate certificate = keys.getCertificate("stand-in");
    PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
    setSigners(info, new Signature[] {new Signature(certificate.getEncoded())});
  }

  @Implementation
  @Override
  protected PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
    PackageInfo info = super.getPackageArchiveInfo(archiveFilePath, flags & ~SIGNERS);
    if (info == null || (flags & SIGNERS) == 0) {
      return info;
    }
    Signature[] signers = jarSigners(archiveFilePath);
    if (signers == null) {
      return null;
    }
    setSigners(info, signers);
    return info;
  }

  private static void setSigners(PackageInfo info, Signature[] signers) {
    info.signatures = signers;
    info.signingInfo = new SigningInfo();
    shadowOf(info.signingInfo).setSignatures(signers);
  }

  /** The one signer of every entry, or null when an entry is unsigned, differently signed or altered. */
  private static Signature[] jarSigners(String path) {
    Certificate[] signers = null;
    try (JarFile jar = new JarFile(path, true)) {
      byte[] buffer = new byte[8192];
      for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
        JarEntry entry = entries.nextElement();
        if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
          continue;
        }
        try (InputStream in = jar.getInputStream(entry)) {
          while (in.read(buffer) >= 0) {
            // Reading to the end verifies the entry's digest.
          }
        }
        Certificate[] certificates = entry.getCertificates();
        if (certificates == null || (signers != null && !Arrays.equals(signers, certificates))) {
          return null;
        }
        signers = certificates;
      }
      if (signers == null) {
        return null;
      }
      return new Signature[] {new Signature(signers[0].getEncoded())};
    } catch (Exception e) {
      return null;
    }
  }
}
