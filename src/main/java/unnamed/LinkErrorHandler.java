package unnamed;

/**
 * The handler for unsatisfied link errors.
 */
public interface LinkErrorHandler {

    /**
     * Handle an {@link UnsatisfiedLinkError} given the currently active library sources.
     */
    boolean handleLinkError(UnsatisfiedLinkError error, LibrarySource[] activeSources);
}
