package unnamed;

/** Kotlin's failed check: throws IllegalStateException. */
public final class lv6 {
    private lv6() {}

    public static void f(String message) {
        throw new IllegalStateException(message);
    }
}
