/*
 * A one-shot Task whose listeners wait in a pending list until finish marks it complete.
 * whenComplete either queues a listener or, once the task is complete, runs it at once, and each
 * add*Listener wraps its callback so that running it posts to an executor. setResult and
 * setException both go through finish, which stores the outcome under the monitor and then runs
 * the queued listeners outside it.
 */
package unnamed;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/** play-services-tasks: a task that finishes once, and runs each listener on its executor when it has. */
public final class TaskImpl<T> extends Task<T> {
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    public void setResult(T value) {
        finish(value, null);
    }

    public void setException(Exception e) {
        finish(null, e);
    }

    /**
     * A second setResult or setException throws. setException(null) counts as success, since
     * success means complete with no exception.
     */
    private void finish(T value, Exception e) {
        List<Runnable> listeners;
        synchronized (this) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
            exception = e;
            // Copying and clearing the list under the lock lets listeners run without holding it,
            // and later registrations see complete and run directly.
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    private void whenComplete(Runnable listener) {
        // Checking and queuing under one lock means a listener cannot slip in between the check
        // and finish and be lost.
        synchronized (this) {
            if (!complete) {
                pending.add(listener);
                return;
            }
        }
        listener.run();
    }

    public TaskImpl<T> addSuccessListener(Executor executor, OnSuccessListener<? super T> listener) {
        whenComplete(() -> executor.execute(() -> {
            // This check runs on the executor's thread, and a failed task calls nothing here.
            if (isSuccessful()) {
                listener.onSuccess(result);
            }
        }));
        return this;
    }

    public TaskImpl<T> addFailureListener(Executor executor, OnFailureListener listener) {
        whenComplete(() -> executor.execute(() -> {
            if (exception != null) {
                listener.onFailure(exception);
            }
        }));
        return this;
    }

    /** The listener runs on the main thread. */
    public TaskImpl<T> addCompleteListener(OnCompleteListener<T> listener) {
        whenComplete(() -> CallbackExecutors.DEFAULT.execute(() -> listener.onComplete(this)));
        return this;
    }

    @Override
    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    @Override
    public synchronized T getResult() {
        return result;
    }

    @Override
    public synchronized Exception getException() {
        return exception;
    }
}
