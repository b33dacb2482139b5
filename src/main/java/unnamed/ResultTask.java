/*
 * Holds the outcome of an operation that completes at most once, as a result, an exception or a
 * cancellation. Each completing method checks and sets completed under the shared lock, wakes
 * threads waiting on it and runs the listeners. The pre-completed TRUE_RESULT and FALSE_RESULT
 * tasks are built once at class load.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class ResultTask {
public static final ResultTask TRUE_RESULT;
public static final ResultTask FALSE_RESULT;
public static final InlineExecutor MAIN_EXECUTOR;

public boolean cancelled;
public Exception exception;
public final Object lock = new Object();
public boolean completed;
public Object result;
public ArrayList listeners = new ArrayList();

/**
 * Completes the task during construction, so a task built this way is already finished with the
 * given value.
 */
public ResultTask(Boolean _boolean) {
  trySetResult(_boolean);
}

/**
 * If execute() throws, the exception is not passed to the caller; it is wrapped and handed to the
 * completion as an error.
 */
public static ResultTask submit(Callable callable, Executor executor) {
  TaskCompletion taskCompletion = new TaskCompletion(27, (byte) 0);
  try {
    executor.execute(new TaskRunnable(13, taskCompletion, callable));
  } catch (Exception e) {
    taskCompletion.setError(new IllegalStateError(e));
  }
  return (ResultTask)taskCompletion.task;
}

public static ResultTask forException(Exception e) {
  ResultTask task = new ResultTask();
  synchronized(task.lock) {
    // A freshly built task is not yet completed, so this branch is taken.
    if (!task.completed) {
      task.completed = true;
      task.exception = e;
      task.lock.notifyAll();
      task.notifyListeners();
      return task;
    }
  }
  Failures.illegalState("Cannot set the error on a completed task.");
  return null;
}

public final Exception getException() {
  synchronized (lock) {
    return exception;
  }
}

public final boolean isFaulted() {
  synchronized (lock) {
    return getException() != null;
  }
}

public final void notifyListeners() {
  synchronized(lock) {
    // Listeners run while the lock is held. A checked exception from a listener is rethrown
    // wrapped in a RuntimeException.
    for (PlayerCallback m : (ArrayList<PlayerCallback>)listeners) {
      try {
        m.onResult(this);
      } catch (RuntimeException rte) {
        throw rte;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    listeners = null;
  }
}

public final boolean cancel() {
  synchronized(lock) {
    if (!completed) {
      completed = true;
      cancelled = true;
      lock.notifyAll();
      notifyListeners();
      return true;
    }
  }
  return false;
}

/**
 * Returns false and keeps the first outcome when the task is already completed.
 */
public final boolean trySetResult(Object obj) {
  synchronized(lock) {
    if (!completed) {
      completed = true;
      result = obj;
      lock.notifyAll();
      notifyListeners();
      return true;
    }
  }
  return false;
}

public ResultTask() {
}

// Creates a task that is already cancelled.
public ResultTask(int flag) {
  cancel();
}

static {
  ExecutorService executor = TaskExecutors.INSTANCE.executorService;
  MAIN_EXECUTOR = TaskExecutors.INSTANCE.mainExecutor;
  PlatformExecutor platformExecutor = PlatformExecutors.INSTANCE.executor;
  new ResultTask((Boolean)null);
  TRUE_RESULT = new ResultTask(Boolean.TRUE);
  FALSE_RESULT = new ResultTask(Boolean.FALSE);
  new ResultTask(0);
}
}
