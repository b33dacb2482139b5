package unnamed;

/** Expo: the lazily made part of a record type; the kind tells the makers apart. */
public final class x6 {
    public final int kind;

    public x6(int kind) {
        this.kind = kind;
    }
}
