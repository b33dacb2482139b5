package unnamed;

/** StreamReader's companion: StreamReader's class set-up makes one; it holds no state. */
public final class StreamHelper {
}
