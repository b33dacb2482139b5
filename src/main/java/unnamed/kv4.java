package unnamed;

/** Expo: one introspected property: its name a, annotations b and type c. */
public final class kv4 {
    public final String a;
    public final hv4[] b;
    public final Object c;

    public kv4(String name, hv4[] annotations, Object type) {
        this.a = name;
        this.b = annotations;
        this.c = type;
    }

    /** Sets the property of that name on the target. */
    public void set(Object target, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(a);
        field.setAccessible(true);
        field.set(target, value);
    }
}
