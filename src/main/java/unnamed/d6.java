package unnamed;

/** The value handed to a k0 callback. */
public final class d6 {
}
