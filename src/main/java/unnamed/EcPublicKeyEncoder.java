package unnamed;

import android.util.Base64;
import java.math.BigInteger;
import java.security.interfaces.ECPublicKey;

/** Encodes a P-256 public key as web push publishes it: the uncompressed point, base64url without padding. */
public final class EcPublicKeyEncoder {
  private EcPublicKeyEncoder() {}

  public static String encode(ECPublicKey key) {
    byte[] point = new byte[65];
    // 0x04 marks an uncompressed point: X and Y follow, 32 bytes each.
    point[0] = 4;
    copyFixed(key.getW().getAffineX(), point, 1);
    copyFixed(key.getW().getAffineY(), point, 33);
    // Flags 11 are URL_SAFE, NO_PADDING and NO_WRAP: 65 bytes become 87 characters.
    return Base64.encodeToString(point, 11);
  }

  /** Writes the coordinate as 32 big-endian bytes, dropping a sign byte and left-padding short values. */
  private static void copyFixed(BigInteger value, byte[] target, int offset) {
    byte[] bytes = value.toByteArray();
    int length = Math.min(bytes.length, 32);
    System.arraycopy(bytes, bytes.length - length, target, offset + 32 - length, length);
  }
}
