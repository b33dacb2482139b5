package unnamed;

/** Expo: the record conversion strategy that reads introspection data. */
public final class IntrospectableRecordConversionStrategy extends RecordConversionStrategy {
    public IntrospectableRecordConversionStrategy(RecordType recordType) {
        super(recordType);
    }
}
