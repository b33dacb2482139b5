package unnamed;

/** A native function's declared return type. */
public interface HasReturnType {
    ValueType getReturnType();
}
