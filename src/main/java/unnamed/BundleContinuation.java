package unnamed;

/** Play services RPC: turns a reply bundle into a task result. */
public interface BundleContinuation {
    TaskResult toResult(Object bundle);
}
