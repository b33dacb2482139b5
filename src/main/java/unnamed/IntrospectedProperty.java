package unnamed;

/** Expo: one introspected property: its name, annotations and type. */
public final class IntrospectedProperty {
    public final String name;
    public final IntrospectedAnnotation[] annotations;
    public final Object type;

    public IntrospectedProperty(String name, IntrospectedAnnotation[] annotations, Object type) {
        this.name = name;
        this.annotations = annotations;
        this.type = type;
    }

    /** Sets the property of that name on the target. */
    public void set(Object target, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
