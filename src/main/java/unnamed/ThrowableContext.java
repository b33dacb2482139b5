package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * Every operation forwards to the wrapped context; cause is only carried and is never consulted by
 * these methods.
 */
public final class ThrowableContext implements ExecutionContext {
    public final ExecutionContext context;
    public final Throwable cause;

    public ThrowableContext(ExecutionContext context, Throwable cause) {
        this.context = context;
        this.cause = cause;
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        return this.context.fold(initial, operation);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return this.context.get(key);
    }

    @Override
    public ExecutionContext minusKey(ContextKey key) {
        return this.context.minusKey(key);
    }

    @Override
    public ExecutionContext plus(ExecutionContext other) {
        return this.context.plus(other);
    }
}
