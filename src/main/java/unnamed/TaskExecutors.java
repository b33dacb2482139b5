package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** ResultTask's executors: a background pool and the immediate executor its continuations run on by default. */
public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ExecutorService executorService = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "result-task");
        thread.setDaemon(true);
        return thread;
    });
    public final InlineExecutor mainExecutor = new InlineExecutor(0);
}
