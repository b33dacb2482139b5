package unnamed;

/** Expo: one record field: its key, type, setter, converter and whether it is required. */
public final class mc3 {
    public final String key;
    public final r67 type;
    public final tt2 setter;
    public final n67 converter;
    public final boolean required;

    public mc3(String key, r67 type, tt2 setter, n67 converter, boolean required) {
        this.key = key;
        this.type = type;
        this.setter = setter;
        this.converter = converter;
        this.required = required;
    }
}
