package unnamed;

/** Kotlin's failed require: throws IllegalArgumentException. */
public final class x80 {
    private x80() {}

    public static void o(String message) {
        throw new IllegalArgumentException(message);
    }
}
