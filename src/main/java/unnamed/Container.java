package unnamed;

/** The Firebase component container: components by type, and by qualifier and type. */
public interface Container {
  Object get(Class<?> type);

  Object getQualified(ClassKey key);
}
