package unnamed;

/** Expo: introspection data of a class, its properties. */
public final class IntrospectionData {
    public final IntrospectedProperty[] properties;

    public IntrospectionData(IntrospectedProperty[] properties) {
        this.properties = properties;
    }
}
