/*
 * Owns a ResultTask and completes it with a result, a cancellation or an error. A rejected attempt
 * is reported through Failures.illegalState.
 */
package unnamed;

/** Kind 27: the producer side of a ResultTask; each setter completes its task once and fails on a completed one. */
public final class TaskCompletion {
    public final int kind;
    public final Object task = new ResultTask();

    public TaskCompletion(int kind, byte unused) {
        this.kind = kind;
    }

    public void setResult(Object value) {
        if (!((ResultTask) task).trySetResult(value)) {
            Failures.illegalState("Cannot set the result of a completed task.");
        }
    }

    public void setCancelled() {
        if (!((ResultTask) task).cancel()) {
            Failures.illegalState("Cannot cancel a completed task.");
        }
    }

    public void setError(Exception e) {
        ResultTask t = (ResultTask) task;
        // The error is set by hand under the task's lock, so setting completed and exception,
        // waking threads that wait on the lock and notifying listeners all happen together. On a
        // task that is already complete the block is skipped, and the error is reported after the
        // lock is released.
        synchronized (t.lock) {
            if (!t.completed) {
                t.completed = true;
                t.exception = e;
                t.lock.notifyAll();
                t.notifyListeners();
                return;
            }
        }
        Failures.illegalState("Cannot set the error on a completed task.");
    }
}
