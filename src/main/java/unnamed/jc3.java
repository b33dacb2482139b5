package unnamed;

import kotlin.jvm.internal.Intrinsics;

/** Kotlin's null-safe equality. */
public final class jc3 {
    private jc3() {}

    public static boolean c(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
