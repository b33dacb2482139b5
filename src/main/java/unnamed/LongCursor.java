package unnamed;

/** A cursor over long values: reset, step with next, read the current value and the count. */
public interface LongCursor {
    void reset();

    boolean next();

    long nextLong();

    long sizeLong();
}
