package unnamed;

/** Expo: converts a JS value to a native one. */
public interface TypeConverter {
}
