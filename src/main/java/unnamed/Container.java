package unnamed;

/** Firebase components: the registered components, looked up by qualified key. */
public interface Container {
    Object get(ClassKey key);
}
