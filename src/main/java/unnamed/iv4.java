package unnamed;

/** Expo: introspection data of a class, its properties a. */
public final class iv4 {
    public final kv4[] a;

    public iv4(kv4[] properties) {
        this.a = properties;
    }
}
