package unnamed;

/** Kotlin's requireNotNull failure: throws IllegalArgumentException with the message. */
public final class RequireChecks {
    private RequireChecks() {}

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
