package unnamed;

/** A package's listener on the application's lifecycle. */
public interface AppLifecycleListener {}
