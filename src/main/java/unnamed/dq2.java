package unnamed;

/** An event, under its key d. */
public final class dq2 {
    public final Object d;

    public dq2(Object key) {
        this.d = key;
    }
}
