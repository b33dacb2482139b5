package unnamed;

import kotlin.jvm.functions.Function0;

/** A per-class value computed once by its factory; weak says whether it may be dropped and computed again. */
public final class CachedValue {
    public final Function0 factory;
    public final boolean weak;
    private Object value;

    public CachedValue(Object factory, boolean weak, Object value) {
        this.factory = (Function0) factory;
        this.weak = weak;
        this.value = value;
    }

    public synchronized Object get() {
        if (value == null) {
            value = factory.invoke();
        }
        return value;
    }
}
