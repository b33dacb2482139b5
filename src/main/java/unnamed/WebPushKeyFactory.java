package unnamed;

import android.database.Cursor;
import android.util.Base64;

import com.google.crypto.tink.subtle.EllipticCurves;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Loads the Web Push keys of one instance from the key store's table: the P-256 key pair (public
 * key as an uncompressed point, private key PKCS#8 sealed with getSecretKey()) and the auth secret,
 * all base64url without padding.
 */
public final class WebPushKeyFactory {
  public final String instance;
  public final WebPushKeyStore store;
  public KeyPair keyPair;
  public byte[] authSecret;

  public WebPushKeyFactory(String instance, WebPushKeyStore store) {
    this.instance = instance;
    this.store = store;
  }

  /** The AES key of the Android key store that seals the private keys. */
  public static SecretKey getSecretKey() throws GeneralSecurityException, IOException {
    return SecretStore.keystoreKey("nous-webpush-keys");
  }

  /** This factory with its keys set, or null when the instance has no keys. */
  public WebPushKeyFactory load() throws GeneralSecurityException, IOException {
    String[] columns = {"auth", "pubkey", "privkey", "iv"};
    try (Cursor row = store.helper.getReadableDatabase().query("keys", columns, "instance = ?", new String[] {instance}, null, null, null)) {
      if (!row.moveToFirst()) {
        return null;
      }
      int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, getSecretKey(), new GCMParameterSpec(128, Base64.decode(row.getString(3), flags)));
      byte[] privateKey = cipher.doFinal(Base64.decode(row.getString(2), flags));
      keyPair = new KeyPair(
          EllipticCurves.getEcPublicKey(EllipticCurves.CurveType.NIST_P256, EllipticCurves.PointFormatType.UNCOMPRESSED, Base64.decode(row.getString(1), flags)),
          KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(privateKey)));
      authSecret = Base64.decode(row.getString(0), flags);
      return this;
    }
  }
}
