package unnamed;

/** Expo: type information for a type. */
public final class pe8 {
    private pe8() {}

    public static tg5 g(Object type) {
        return new tg5(type, null);
    }
}
