package unnamed;

/** Expo: a type, with the introspection data of its class when there is some. */
public final class TypeInformation {
    public final Object type;
    public final IntrospectionData introspection;

    public TypeInformation(Object type, IntrospectionData introspection) {
        this.type = type;
        this.introspection = introspection;
    }

    public Object getType() {
        return type;
    }

    public IntrospectionData getIntrospection() {
        return introspection;
    }
}
