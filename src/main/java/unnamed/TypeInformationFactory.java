package unnamed;

/** Expo: type information for a type. */
public final class TypeInformationFactory {
    private TypeInformationFactory() {}

    public static TypeInformation of(Object type) {
        return new TypeInformation(type, null);
    }
}
