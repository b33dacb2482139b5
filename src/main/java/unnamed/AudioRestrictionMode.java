/*
 * Wraps one int as an immutable value whose equality, hash and text form depend only on that int,
 * so two instances holding the same number compare equal and hash alike.
 */
package unnamed;

public final class AudioRestrictionMode {
    public final int value;

    public AudioRestrictionMode(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;
        // A null or an object of another type fails this test and falls through to false.
        if (other instanceof AudioRestrictionMode) {
            int thisValue = this.value;
            int otherValue = ((AudioRestrictionMode) other).value;
            if (thisValue == otherValue) {
                result = true;
                return result;
            }
        }

        result = false;
        return result;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public String toString() {
        return "AudioRestrictionMode(value=" + this.value + ")";
    }
}
