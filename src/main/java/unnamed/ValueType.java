package unnamed;

/** Value types a native function returns. */
public enum ValueType {
    DOUBLE
}
