package unnamed;

/** Expo: gives the converter for a type. */
public interface TypeConverterProvider {
    TypeConverter obtainTypeConverter(RecordType type);
}
