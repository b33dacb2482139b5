/*
 * Continuation that stores the resumed value in result, then re-enters JobRunner.run with itself
 * so the runner can continue from this object's fields.
 */
package unnamed;

public final class JobContinuation extends InterceptableContinuation {
    public int flags;
    public final JobRunner owner;
    public Object result;
    public ContinuationState state;

    public JobContinuation(JobRunner runner, InterceptableContinuation completion) {
        super(completion);
        this.owner = runner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // OR-ing Integer.MIN_VALUE sets only the top bit and keeps the lower bits of flags as they
        // were.
        this.flags |= Integer.MIN_VALUE;
        return owner.run(null, this);
    }
}
