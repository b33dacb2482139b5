/*
 * Three version kinds, each returning its fixed number 0, 1 or 2 from getNumber.
 */
package unnamed;

public enum VersionKind implements NumberedValue {
    LANGUAGE_VERSION(0),
    COMPILER_VERSION(1),
    API_VERSION(2);


    public final int value;

    VersionKind(int i) {
        this.value = i;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
