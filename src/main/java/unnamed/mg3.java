package unnamed;

/** kotlinx-serialization: a Json instance's configuration, its naming strategy. */
public final class mg3 {
    public final Object namingStrategy;

    public mg3(Object namingStrategy) {
        this.namingStrategy = namingStrategy;
    }
}
