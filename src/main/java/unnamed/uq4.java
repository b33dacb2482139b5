package unnamed;

import kotlin.jvm.functions.Function0;

/** A value supplied lazily by a. */
public final class uq4 {
    public final Function0 a;

    public uq4(Function0 supplier) {
        this.a = supplier;
    }
}
