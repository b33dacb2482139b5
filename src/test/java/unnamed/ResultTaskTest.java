/*
 * Checks how ResultTask ends: with a result, an exception or a cancellation, each only once. It
 * also checks how submit maps what the work or the executor does onto those ends. The tests assume
 * InlineExecutor(0) runs the work before submit returns, so the state can be read at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultTaskTest {
    @Test
    public void submittedWorkCompletesTheTaskOnceWithItsResult() {
        ResultTask task = ResultTask.submit(() -> "done", new InlineExecutor(0));
        assertTrue(task.completed);
        assertEquals("done", task.result);
        assertFalse(task.isFaulted());
        // Once completed, both a second result and a cancel return false and leave the first
        // result in place.
        assertFalse(task.trySetResult("again"));
        assertFalse(task.cancel());
        assertEquals("done", task.result);
    }

    @Test
    public void errorsCancelsAndRefusingExecutorsEndTheTask() {
        IOException failure = new IOException("read failed");
        ResultTask faulted = ResultTask.submit(() -> { throw failure; }, new InlineExecutor(0));
        assertTrue(faulted.isFaulted());
        assertSame(failure, faulted.getException());

        // A CancellationException from the work counts as a cancel with no exception.
        ResultTask cancelled = ResultTask.submit(() -> { throw new CancellationException(); }, new InlineExecutor(0));
        assertTrue(cancelled.cancelled);
        assertNull(cancelled.getException());

        // An executor that rejects the command faults the task with an IllegalStateError whose
        // cause is the rejection.
        ResultTask refused = ResultTask.submit(() -> "never", command -> { throw new RejectedExecutionException(); });
        assertTrue(refused.getException() instanceof IllegalStateError);
        assertTrue(refused.getException().getCause() instanceof RejectedExecutionException);

        assertSame(failure, ResultTask.forException(failure).getException());
        assertTrue(new ResultTask(0).cancelled);
    }

    @Test
    public void listenersHearTheCompletionOnce() {
        ResultTask task = new ResultTask();
        List<ResultTask> heard = new ArrayList<>();
        // The cast picks the PlayerCallback form of the method reference for the listener list.
        task.listeners.add((PlayerCallback) heard::add);
        assertTrue(task.cancel());
        // The listener is called for the cancel only; the late result is refused and not heard
        // again.
        assertFalse(task.trySetResult("late"));
        assertEquals(1, heard.size());
        assertSame(task, heard.get(0));
    }
}
