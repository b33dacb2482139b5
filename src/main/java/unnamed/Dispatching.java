package unnamed;

import kotlin.coroutines.Continuation;

/** Resumes a continuation; an intercepted one dispatches the resume. */
public final class Dispatching {
    private Dispatching() {}

    public static void resumeCancellable(Continuation continuation, Object value) {
        continuation.resumeWith(value);
    }
}
