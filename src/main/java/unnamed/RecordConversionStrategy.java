package unnamed;

/** Expo: a record conversion strategy over one record type. */
public abstract class RecordConversionStrategy {
    public final Object recordType;

    protected RecordConversionStrategy(Object recordType) {
        this.recordType = recordType;
    }
}
