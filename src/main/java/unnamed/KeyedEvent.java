package unnamed;

/** An event, under its key. */
public final class KeyedEvent {
    public final Object key;

    public KeyedEvent(Object key) {
        this.key = key;
    }
}
