package unnamed;

/** Supplies one value. */
public interface ValueProvider {
    Object get();
}
