/*
 * Runs a coroutine block as a job. The constructor creates the block's continuation, passing this
 * job as both arguments. run resumes that continuation with Unit through the context's
 * interceptor.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScopedCoroutine extends CoroutineJob {
    public final Continuation continuation;

    public ScopedCoroutine(CoroutineContext parentContext, Function2 block) {
        super(parentContext, false);
        // The block must be a CoroutineLambda, or construction fails with ClassCastException.
        this.continuation = ((CoroutineLambda) block).create(this, this);
    }

    @Override
    public void run() {
        try {
            Dispatching.resumeCancellable(IntrinsicsKt.intercepted(this.continuation), Unit.INSTANCE);
        } catch (Throwable error) {
            // A DispatchFailure is unwrapped so the job fails with the underlying cause; the job
            // is completed with that failure before the same throwable is rethrown to run's
            // caller.
            Throwable cause = error;
            if (cause instanceof DispatchFailure) {
                cause = ((DispatchFailure) cause).wrapped;
            }

            this.resumeWith(ResultUtils.failure(cause));
            throw rethrowUnchecked(cause);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
