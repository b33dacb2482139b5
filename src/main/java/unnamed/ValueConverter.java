package unnamed;

/** Converts a native value into the value handed to JS, of the kind it declares. */
public interface ValueConverter {
  ValueKind getReturnType();

  Object convertValue(Object value);
}
