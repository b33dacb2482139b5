package unnamed;

/** Expo: one record field: its key, type, setter, converter and whether it is required. */
public final class RecordFieldDescriptor {
    public final String key;
    public final RecordType type;
    public final PropertySetterReference setter;
    public final TypeConverter converter;
    public final boolean required;

    public RecordFieldDescriptor(String key, RecordType type, PropertySetterReference setter, TypeConverter converter, boolean required) {
        this.key = key;
        this.type = type;
        this.setter = setter;
        this.converter = converter;
        this.required = required;
    }
}
