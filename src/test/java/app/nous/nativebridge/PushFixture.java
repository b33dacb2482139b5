/*
 * Test helper that generates a fresh P-256 key pair and a 16-byte auth secret and seals the
 * private key with AES-GCM. It stores all three as a row in the keys table and writes the matching
 * JSON registration file, then reads that file back through NousPushRegistry. It also reads string
 * fields of a registration and polls a condition until it holds.
 */
package app.nous.nativebridge;

import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.util.Base64;
import com.google.crypto.tink.subtle.EllipticCurves;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import javax.crypto.Cipher;
import kotlinx.serialization.json.JsonObject;
import unnamed.NousDatabase;
import unnamed.NousPushRegistry;
import unnamed.WebPushKeyFactory;

/** Writes a push registration and its keys as the native module's register call does. */
final class PushFixture {
  private PushFixture() {}

  /** Registers the owner for the embedded stream at api; returns the registration. */
  static JsonObject register(Context context, String owner, String api) throws Exception {
    // A new random UUID on each call, so each registration gets its own installation and key row.
    String installation = UUID.randomUUID().toString();
    KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
    generator.initialize(new ECGenParameterSpec("secp256r1"));
    KeyPair pair = generator.generateKeyPair();
    byte[] auth = new byte[16];
    new SecureRandom().nextBytes(auth);
    // No IV is passed, so the cipher picks a random one. It is read back with getIV() and stored
    // beside the sealed key, matching load's 128-bit tag, which is the default GCM tag length.
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, WebPushKeyFactory.getSecretKey());
    byte[] sealed = cipher.doFinal(pair.getPrivate().getEncoded());
    int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
    // The public key is stored as an uncompressed P-256 point, the same form
    // WebPushKeyFactory.load decodes.
    String p256dh = Base64.encodeToString(EllipticCurves.pointEncode(EllipticCurves.CurveType.NIST_P256,
        EllipticCurves.PointFormatType.UNCOMPRESSED, ((ECPublicKey) pair.getPublic()).getW()), flags);
    ContentValues row = new ContentValues();
    row.put("instance", installation);
    row.put("auth", Base64.encodeToString(auth, flags));
    row.put("pubkey", p256dh);
    row.put("privkey", Base64.encodeToString(sealed, flags));
    row.put("iv", Base64.encodeToString(cipher.getIV(), flags));
    // Conflict algorithm 5 is SQLiteDatabase.CONFLICT_REPLACE, so a conflicting row is replaced
    // instead of failing the insert.
    NousDatabase.INSTANCE.get(context).getWritableDatabase().insertWithOnConflict("keys", null, row, 5);
    // Built by plain concatenation, so owner and api must not contain quotes or backslashes; api
    // serves as both the origin and the endpoint prefix.
    String json = "{\"owner\":\"" + owner + "\",\"installation\":\"" + installation + "\",\"mode\":\"embedded\",\"api\":\""
        + api + "\",\"origin\":\"" + api + "\",\"endpoint\":\"" + api + "/up1?up=1\",\"p256dh\":\"" + p256dh
        + "\",\"auth\":\"" + Base64.encodeToString(auth, flags) + "\",\"status\":\"ready\"}";
    NousPushRegistry.getRegistrationFile(context).write(json);
    return NousPushRegistry.KIND_SEVEN.loadRegistration(context);
  }

  static String read(JsonObject registration, String key) {
    return NousPushRegistry.readStringValue(registration, key);
  }

  static void await(BooleanSupplier condition) throws InterruptedException {
    // Deadline of 20 seconds of wall-clock time; the condition is checked every 50 ms and fails
    // with timed out after that, so a condition that never holds fails the test instead of hanging
    // it.
    long end = System.currentTimeMillis() + 20_000;
    while (!condition.getAsBoolean()) {
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }
}
