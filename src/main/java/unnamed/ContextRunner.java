package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/** kotlinx-coroutines' launch, with its defaults (flag 1: context, flag 2: start). */
public final class ContextRunner {
    private ContextRunner() {}

    public static AsyncJob launch(CoroutineScope scope, CoroutineContext context, Function2 block, int defaults) {
        return launchDetached(scope, context, null, block, defaults);
    }

    public static AsyncJob launchDetached(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
            Function2 block, int defaults) {
        CoroutineContext usedContext = (defaults & 1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart usedStart = (defaults & 2) != 0 || start == null ? CoroutineStart.DEFAULT : start;
        return new AsyncJob(BuildersKt.launch(scope, usedContext, usedStart, block));
    }
}
