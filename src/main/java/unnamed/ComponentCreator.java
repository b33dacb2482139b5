package unnamed;

/** A component factory of the Firebase component container: builds a component from the container. */
public interface ComponentCreator {
  Object create(Container container);
}
