package unnamed;

import java.lang.ref.WeakReference;

/** Expo: an app context paired with a weakly held object. */
public final class ht7 {
    public final si owner;
    public final WeakReference reference;

    public ht7(si owner, WeakReference reference) {
        this.owner = owner;
        this.reference = reference;
    }
}
