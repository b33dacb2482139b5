package unnamed;

/** A value class around one int, boxed and unboxed as Kotlin does. */
public final class ValueWrapper {
    public final int value;

    public ValueWrapper(int value) {
        this.value = value;
    }

    public static ValueWrapper box(int value) {
        return new ValueWrapper(value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ValueWrapper && ((ValueWrapper) other).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
