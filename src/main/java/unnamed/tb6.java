package unnamed;

import kotlinx.serialization.descriptors.SerialKind;

/** kotlinx-serialization's serial kinds. */
public final class tb6 {
    public static final Object c = SerialKind.ENUM.INSTANCE;

    private tb6() {}
}
