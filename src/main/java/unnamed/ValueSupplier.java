package unnamed;

import kotlin.jvm.functions.Function0;

/** A value supplied lazily by its supplier. */
public final class ValueSupplier {
    public final Function0 supplier;

    public ValueSupplier(Function0 supplier) {
        this.supplier = supplier;
    }
}
