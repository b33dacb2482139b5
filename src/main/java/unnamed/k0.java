package unnamed;

/** A library callback that takes one d6. */
public interface k0 {
    void invoke(d6 value);
}
