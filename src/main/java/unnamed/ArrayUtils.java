package unnamed;

import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/** Array helpers of the Kotlin runtime. */
public final class ArrayUtils {
  private ArrayUtils() {}

  public static <T> List<T> listOf(T[] elements) {
    return CollectionsKt.listOf(elements);
  }

  public static <T> T firstOrNull(T[] elements) {
    return ArraysKt.firstOrNull(elements);
  }

  /** The bytes formatted one by one and joined without a separator. */
  public static String joinToString(byte[] bytes, Function1<? super Byte, ? extends CharSequence> transform) {
    return ArraysKt.joinToString(bytes, "", "", "", -1, "...", transform);
  }
}
