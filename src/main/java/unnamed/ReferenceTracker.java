package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the weak references handed out; reading it loads the class. */
public final class ReferenceTracker {
    private ReferenceTracker() {}

    public static final AtomicInteger counter = new AtomicInteger();
}
