package unnamed;

/** A library callback that takes one CallbackValue. */
public interface SingleValueCallback {
    void invoke(CallbackValue value);
}
