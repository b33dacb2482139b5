package unnamed;

/** Which names a scope lookup wants. */
public interface NameQuery {}
