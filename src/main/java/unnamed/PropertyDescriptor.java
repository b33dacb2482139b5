package unnamed;

/** A property's description, as far as a reference to it reads it. */
public interface PropertyDescriptor {
    boolean declaresDefaultValue();
}
