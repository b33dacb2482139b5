package unnamed;

import android.content.Context;

import com.google.crypto.tink.apps.webpush.WebPushHybridDecrypt;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;

/** Opens Web Push messages (RFC 8291, aes128gcm) sent to a push installation's keys. */
public final class NousPushCrypto {
  private final Context context;

  public NousPushCrypto(Context context) {
    this.context = context;
  }

  /** The plaintext, or null when the installation has no keys; a message not for them throws. */
  public byte[] open(String installation, byte[] message) throws GeneralSecurityException, IOException {
    WebPushKeyFactory keys = new WebPushKeyFactory(installation, NousDatabase.INSTANCE.get(context).webPushKeys).load();
    if (keys == null) {
      return null;
    }
    return new WebPushHybridDecrypt.Builder()
        .withAuthSecret(keys.authSecret)
        .withRecipientPublicKey((ECPublicKey) keys.keyPair.getPublic())
        .withRecipientPrivateKey((ECPrivateKey) keys.keyPair.getPrivate())
        .build()
        .decrypt(message, null);
  }
}
