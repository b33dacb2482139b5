package unnamed;

/** Expo: a type, with the introspection data of its class when there is some. */
public final class tg5 {
    public final Object type;
    public final iv4 introspection;

    public tg5(Object type, iv4 introspection) {
        this.type = type;
        this.introspection = introspection;
    }

    public Object a() {
        return type;
    }

    public iv4 b() {
        return introspection;
    }
}
