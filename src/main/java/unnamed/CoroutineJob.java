package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.AbstractCoroutine;

/** A coroutine (kotlinx's AbstractCoroutine) whose start runs its body: run(). */
public abstract class CoroutineJob extends AbstractCoroutine<Object> implements Runnable {
    public CoroutineJob(CoroutineContext parentContext, boolean active) {
        super(parentContext, true, active);
    }

    @Override
    protected void onStart() {
        run();
    }
}
