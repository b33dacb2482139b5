package unnamed;

import java.util.concurrent.Executor;

/** Firebase components: hands out one executor. */
public final class ExecutorProvider {
    public final Executor executor;

    public ExecutorProvider(Executor executor) {
        this.executor = executor;
    }
}
