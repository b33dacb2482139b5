package unnamed;

import kotlin.jvm.functions.Function0;

/** Kind 2: runs a task on an executor thread, then the finishing function, whatever the task's outcome. */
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
        try {
            ((Function0) task).invoke();
        } finally {
            ((Function0) finish).invoke();
        }
    }
}
