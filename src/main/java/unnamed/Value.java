package unnamed;

/** A value kept in an IndexedCollection. */
public interface Value {
}
