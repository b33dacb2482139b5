package unnamed;

/** The platform's executor for tasks: Android's main thread. */
public final class PlatformExecutors {
    public static final PlatformExecutors INSTANCE = new PlatformExecutors();

    public final PlatformExecutor executor = new PlatformExecutor();
}
