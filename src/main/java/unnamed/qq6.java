package unnamed;

import kotlin.text.StringsKt;

/** Kotlin's string helpers. */
public final class qq6 {
    private qq6() {}

    public static boolean G(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static CharSequence b0(CharSequence text) {
        return StringsKt.trim(text);
    }
}
