package unnamed;

import kotlin.collections.ArraysKt;

/** Byte-array helpers of the Kotlin runtime. */
public final class ByteArrays {
  private ByteArrays() {}

  public static byte[] copyOfRange(byte[] array, int fromIndex, int toIndex) {
    return ArraysKt.copyOfRange(array, fromIndex, toIndex);
  }

  public static byte[] concat(byte[] first, byte[] second) {
    return ArraysKt.plus(first, second);
  }
}
