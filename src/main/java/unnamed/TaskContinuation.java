package unnamed;

import com.google.android.gms.tasks.Task;

/** Play services RPC: takes the reply bundle from a finished task. */
public interface TaskContinuation {
    Object awaitBundle(Task task);
}
