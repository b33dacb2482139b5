package unnamed;

/** A record found by its keys. */
public final class KeyedRecord {
    public final long[] keys;

    public KeyedRecord(long[] keys) {
        this.keys = keys;
    }
}
