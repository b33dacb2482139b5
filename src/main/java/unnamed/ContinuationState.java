package unnamed;

/** State a JobContinuation keeps between suspensions. */
public final class ContinuationState {
}
