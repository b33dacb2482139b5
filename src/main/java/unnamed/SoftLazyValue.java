package unnamed;

import java.lang.ref.SoftReference;
import kotlin.jvm.functions.Function0;

/** A value kept through a soft reference: the initial value at first, computed again by the initializer once collected. */
public final class SoftLazyValue implements Function0 {
    private final Function0 initializer;
    private volatile SoftReference<Object> value;

    public SoftLazyValue(PropertyOwner initialValue, Function0 initializer) {
        this.initializer = initializer;
        this.value = initialValue == null ? null : new SoftReference<>(initialValue);
    }

    @Override
    public Object invoke() {
        SoftReference<Object> ref = value;
        Object current = ref == null ? null : ref.get();
        if (current == null) {
            current = initializer.invoke();
            value = new SoftReference<>(current);
        }
        return current;
    }
}
