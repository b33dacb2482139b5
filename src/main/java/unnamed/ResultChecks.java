/*
 * Passes a coroutine's result to Kotlin's check, which throws any failure inside it.
 */
package unnamed;

import kotlin.ResultKt;

/** Kotlin's Result checks. */
public final class ResultChecks {
    private ResultChecks() {}

    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
