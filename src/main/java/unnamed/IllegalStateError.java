package unnamed;

/** An executor refused a task's work: the task fails with this, the executor's exception as its cause. */
public final class IllegalStateError extends RuntimeException {
    public IllegalStateError(Exception cause) {
        super("An exception was thrown by an Executor", cause);
    }
}
