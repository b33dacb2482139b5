package unnamed;

/** Expo: a record type, with its type information and its lazy part. */
public final class RecordType {
    public final TypeInformation typeInformation;
    public final RecordTypeLazyPart lazyPart;

    public RecordType(TypeInformation type, RecordTypeLazyPart lazyPart) {
        this.typeInformation = type;
        this.lazyPart = lazyPart;
    }
}
