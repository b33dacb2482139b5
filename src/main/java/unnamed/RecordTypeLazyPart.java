package unnamed;

/** Expo: the lazily made part of a record type; the kind tells the makers apart. */
public final class RecordTypeLazyPart {
    public final int kind;

    public RecordTypeLazyPart(int kind) {
        this.kind = kind;
    }
}
