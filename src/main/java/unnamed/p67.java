package unnamed;

/** Expo: gives the converter for a type. */
public interface p67 {
    n67 a(r67 type);
}
