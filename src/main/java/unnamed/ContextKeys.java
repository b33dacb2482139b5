package unnamed;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;

/** Keys of coroutine context elements. */
public final class ContextKeys {
    private ContextKeys() {}

    public static final CoroutineContext.Key INTERCEPTOR = ContinuationInterceptor.Key;
}
