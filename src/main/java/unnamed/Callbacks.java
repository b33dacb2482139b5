package unnamed;

/** A completion listener that does nothing. */
public final class Callbacks {
    public static final Runnable NO_OP = () -> { };

    private Callbacks() {}
}
