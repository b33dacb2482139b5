package unnamed;

/** Kotlin's check() failure with its message built from a prefix, a value and a suffix. */
public final class StateChecks {
    private StateChecks() {}

    public static void failWith(Object value, String suffix, String prefix) {
        throw new IllegalStateException(prefix + value + suffix);
    }
}
