package unnamed;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * A text file sealed at rest with an AES-GCM key of the Android key store, found under the given
 * alias (made on first use). The file holds the 12-byte IV followed by the ciphertext.
 */
public final class SecretStore {
  public final int kind;
  public final File file;
  public final String alias;

  public SecretStore(int kind, File file, String alias) {
    this.kind = kind;
    this.file = file;
    this.alias = alias;
  }

  /** The stored text, or null when the file does not exist. */
  public String read() {
    if (!file.exists()) {
      return null;
    }
    try {
      byte[] sealed = Files.readAllBytes(file.toPath());
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, keystoreKey(alias), new GCMParameterSpec(128, sealed, 0, 12));
      return new String(cipher.doFinal(sealed, 12, sealed.length - 12), StandardCharsets.UTF_8);
    } catch (IOException | GeneralSecurityException e) {
      throw new IllegalStateException("Could not read " + file.getName(), e);
    }
  }

  /** Replaces the file's text; a temporary file is renamed over it, so a reader never sees half. */
  public void write(String text) {
    try {
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, keystoreKey(alias));
      byte[] iv = cipher.getIV();
      byte[] body = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
      byte[] sealed = Arrays.copyOf(iv, iv.length + body.length);
      System.arraycopy(body, 0, sealed, iv.length, body.length);
      File parent = file.getAbsoluteFile().getParentFile();
      parent.mkdirs();
      File temporary = new File(parent, file.getName() + ".tmp");
      try (FileOutputStream out = new FileOutputStream(temporary)) {
        out.write(sealed);
        out.getFD().sync();
      }
      if (!temporary.renameTo(file)) {
        throw new IOException("rename failed");
      }
    } catch (IOException | GeneralSecurityException e) {
      throw new IllegalStateException("Could not write " + file.getName(), e);
    }
  }

  /** The key store's AES key under the alias, made on first use. */
  static synchronized SecretKey keystoreKey(String alias) throws GeneralSecurityException, IOException {
    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
    keyStore.load(null);
    if (keyStore.containsAlias(alias)) {
      return (SecretKey) keyStore.getKey(alias, null);
    }
    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
    generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
        .setKeySize(256)
        .build());
    return generator.generateKey();
  }
}
