package unnamed;

import java.util.Objects;

/** Firebase components: a type under a qualifier annotation, as a lookup key. */
public final class ClassKey {
    public final Class qualifier;
    public final Class type;

    public ClassKey(Class qualifier, Class type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassKey && ((ClassKey) other).qualifier == qualifier && ((ClassKey) other).type == type;
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
