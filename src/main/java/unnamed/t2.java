package unnamed;

/** Expo: a record conversion strategy over one record type x. */
public abstract class t2 {
    public final Object x;

    protected t2(Object recordType) {
        this.x = recordType;
    }
}
