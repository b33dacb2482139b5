package unnamed;

/** Expo: one record property: its converter, key and whether it is required. */
public final class ps5 {
    public final n67 converter;
    public final String key;
    public final boolean required;

    public ps5(n67 converter, String key, boolean required) {
        this.converter = converter;
        this.key = key;
        this.required = required;
    }
}
