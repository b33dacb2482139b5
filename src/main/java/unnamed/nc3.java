package unnamed;

/** Expo: the record conversion strategy that reads introspection data. */
public final class nc3 extends t2 {
    public nc3(r67 recordType) {
        super(recordType);
    }
}
