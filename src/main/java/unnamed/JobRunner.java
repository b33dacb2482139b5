package unnamed;

import kotlin.coroutines.Continuation;

/** A suspend function run(argument) compiled with its JobContinuation. */
public interface JobRunner {
    Object run(Object argument, Continuation continuation);
}
