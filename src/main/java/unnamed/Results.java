package unnamed;

/** Makes finished task results. */
public final class Results {
    private Results() {}

    public static TaskResult forValue(Object value) {
        return new TaskResult(value, null);
    }
}
