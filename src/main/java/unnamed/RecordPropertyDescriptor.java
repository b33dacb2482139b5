package unnamed;

/** Expo: one record property: its converter, key and whether it is required. */
public final class RecordPropertyDescriptor {
    public final TypeConverter converter;
    public final String key;
    public final boolean required;

    public RecordPropertyDescriptor(TypeConverter converter, String key, boolean required) {
        this.converter = converter;
        this.key = key;
        this.required = required;
    }
}
