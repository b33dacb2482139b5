package unnamed;

/** A pool thread running one FactoryRunnable. */
public final class WorkerThread extends Thread {
    public WorkerThread(Runnable runnable) {
        super(runnable);
    }
}
