/*
 * Holds a session's listener set; notifyListener calls onSessionChanged on the listener it is
 * given, whether or not that listener is in the set.
 */
package unnamed;

import java.util.HashSet;

/** A session's listeners. */
public final class ListenerRegistry {
    public final HashSet<SessionListener> listeners = new HashSet<>();

    public void notifyListener(SessionListener listener) {
        listener.onSessionChanged();
    }
}
