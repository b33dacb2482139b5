package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.DelayKt;

/**
 * kotlinx-coroutines' delay, called with an explicit continuation: DelayCoroutine is a hand-written state machine in
 * Kotlin, which can't pass its continuation to the suspend function itself.
 */
public final class DelayUtils {
    private DelayUtils() {}

    public static Object delayMillis(long millis, Continuation continuation) {
        return DelayKt.delay(millis, continuation);
    }
}
