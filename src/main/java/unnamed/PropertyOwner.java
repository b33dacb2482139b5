package unnamed;

/** The value a soft lazy property starts with. */
public class PropertyOwner {
}
