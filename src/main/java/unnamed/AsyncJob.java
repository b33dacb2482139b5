package unnamed;

import kotlin.Unit;
import kotlinx.coroutines.Job;

/** A launched coroutine's job as a result that runs listeners when it completes. */
public final class AsyncJob implements DeferredResult {
    public final Job job;

    public AsyncJob(Job job) {
        this.job = job;
    }

    @Override
    public void onComplete(Runnable listener) {
        job.invokeOnCompletion(cause -> {
            listener.run();
            return Unit.INSTANCE;
        });
    }
}
