package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Kind 2: runs a task on an executor thread, then the finishing function, whatever the task's outcome.
 * Kind 13: calls the Callable (finish) and completes the TaskCompletion (task) with its value, its error or a cancel.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object task;
    public final Object finish;

    public TaskRunnable(int kind, Object task, Object finish) {
        this.kind = kind;
        this.task = task;
        this.finish = finish;
    }

    @Override
    public void run() {
        if (kind == 13) {
            TaskCompletion completion = (TaskCompletion) task;
            try {
                completion.setResult(((java.util.concurrent.Callable) finish).call());
            } catch (java.util.concurrent.CancellationException e) {
                completion.setCancelled();
            } catch (Exception e) {
                completion.setError(e);
            }
            return;
        }
        try {
            ((Function0) task).invoke();
        } finally {
            ((Function0) finish).invoke();
        }
    }
}
