package unnamed;

/** The value handed to a SingleValueCallback. */
public final class CallbackValue {
}
