package unnamed;

import kotlin.jvm.functions.Function1;

/** Formats one byte for ArraysKt.joinToString. */
public final class ByteFormatter implements Function1<Byte, CharSequence> {
  /** Two lower-case hex digits, the form the app gives its digests in. */
  public static final ByteFormatter HEX = new ByteFormatter();

  private ByteFormatter() {}

  @Override
  public CharSequence invoke(Byte value) {
    return String.format("%02x", value);
  }
}
