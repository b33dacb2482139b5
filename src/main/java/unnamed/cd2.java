package unnamed;

import kotlin.NoWhenBranchMatchedException;

/** Throw helpers. */
public final class cd2 {
    private cd2() {}

    /** Rethrows a failure unchecked. */
    public static void n(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    /** A when with no matching branch. */
    public static void o() {
        throw new NoWhenBranchMatchedException();
    }
}
