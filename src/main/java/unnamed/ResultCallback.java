package unnamed;

/** Called with a result. */
public interface ResultCallback {
    void invoke(Object result);
}
