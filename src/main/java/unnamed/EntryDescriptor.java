package unnamed;

/** What a TimedEntry describes. */
public interface EntryDescriptor {
}
