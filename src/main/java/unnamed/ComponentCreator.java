package unnamed;

/** Firebase components: creates a component from the container's other components. */
public interface ComponentCreator {
    Object create(Container container);
}
