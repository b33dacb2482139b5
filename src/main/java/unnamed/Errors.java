package unnamed;

/** Kotlin's failure of an operation that has nothing to work on, such as reducing an empty collection. */
public final class Errors {
    private Errors() {}

    public static void fail(String message) {
        throw new UnsupportedOperationException(message);
    }
}
