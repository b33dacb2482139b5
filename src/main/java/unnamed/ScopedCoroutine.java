package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScopedCoroutine extends CoroutineJob {
    public final TaskContinuation continuation;

    public ScopedCoroutine(ExecutionContext parentContext, Function2 block) {
        super(parentContext, false);
        // The block must be a SuspendBlock, or construction fails with ClassCastException.
        this.continuation = ((SuspendBlock) block).create(this, this);
    }

    @Override
    public void run() {
        try {
            Dispatching.resumeCancellable(Continuations.intercepted(this.continuation), Unit.INSTANCE);
        } catch (Throwable error) {
            // A DispatchFailure is unwrapped, so the coroutine both completes with and rethrows
            // the inner cause rather than the wrapper.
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
