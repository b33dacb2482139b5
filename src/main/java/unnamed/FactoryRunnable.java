package unnamed;

import android.os.Process;

/** Kind 8: the body of a NamedThreadFactory thread: background priority, then the work; a throwable goes to the factory's ErrorStrategy. */
public final class FactoryRunnable implements Runnable {
    public final NamedThreadFactory factory;
    public final Runnable work;
    public final int kind;
    public final boolean preventNetwork;

    public FactoryRunnable(NamedThreadFactory factory, Runnable work, int kind, boolean preventNetwork) {
        this.factory = factory;
        this.work = work;
        this.kind = kind;
        this.preventNetwork = preventNetwork;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_MORE_FAVORABLE);
        try {
            work.run();
        } catch (Throwable t) {
            factory.errorStrategy.handle(t);
        }
    }
}
