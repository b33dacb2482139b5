/*
 * Creates worker threads named from a fixed prefix and a per-factory counter, wrapping each
 * runnable in a FactoryRunnable before handing it to a WorkerThread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final AtomicInteger threadCounter;
    public final ThreadCreator delegate;
    public final String threadNamePrefix;
    public final ErrorStrategy errorStrategy;
    public final boolean daemon;

    public NamedThreadFactory(ThreadCreator delegate, String threadNamePrefix, boolean daemon) {
        ErrorStrategy strategy = ErrorStrategy.DEFAULT;
        threadCounter = new AtomicInteger();
        this.delegate = delegate;
        this.threadNamePrefix = threadNamePrefix;
        errorStrategy = strategy;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        FactoryRunnable task = new FactoryRunnable(this, runnable, 8, false);
        Thread thread = new WorkerThread(task);
        // getAndIncrement is atomic, so concurrent calls get distinct numbers; with prefix source,
        // the first three threads are named glide-source-thread-0, glide-source-thread-1 and
        // glide-source-thread-2.
        thread.setName("glide-" + threadNamePrefix + "-thread-" + threadCounter.getAndIncrement());
        return thread;
    }
}
