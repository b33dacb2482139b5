package unnamed;

import expo.modules.kotlin.AppContext;
import java.lang.ref.WeakReference;

/** Expo: an app context paired with a weakly held object. */
public final class WeakObjectInAppContext {
    public final AppContext owner;
    public final WeakReference reference;

    public WeakObjectInAppContext(AppContext owner, WeakReference reference) {
        this.owner = owner;
        this.reference = reference;
    }
}
