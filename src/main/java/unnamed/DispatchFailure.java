package unnamed;

/** A dispatcher failed to dispatch: wraps the dispatcher's throwable. */
public final class DispatchFailure extends RuntimeException {
    public final Throwable wrapped;

    public DispatchFailure(Throwable wrapped) {
        super(wrapped);
        this.wrapped = wrapped;
    }
}
