package unnamed;

/** The kind of value a converter hands to JS. */
public enum ValueKind {
  STRING,
  DOUBLE_ARRAY,
  FLOAT_ARRAY,
  BOOLEAN_ARRAY,
  UNKNOWN
}
