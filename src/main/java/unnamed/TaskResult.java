package unnamed;

/** A finished Play services task: its value or its failure. */
public final class TaskResult {
    public final Object value;
    public final Exception exception;

    public TaskResult(Object value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }
}
