/*
 * Stages entries in a private pending list and moves them to the public entries list in one step.
 * beginUpdate empties the staging list, addEntry appends to it, and commit appends every staged
 * entry to entries in the order it was added, then empties staging. createEntry only builds an
 * Entry, and nothing is staged until addEntry is called with it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A session's entries: added between beginUpdate and commit, then visible together. */
public final class SessionController {
    public final ListenerRegistry listenerRegistry = new ListenerRegistry();
    public final List<Entry> entries = new ArrayList<>();
    private final List<Entry> pending = new ArrayList<>();
    private Object activeSession;

    /** One entry: its tag, label, request and callbacks. */
    public static final class Entry {
        public final String tag;
        public final String label;
        public final SessionRequest request;
        public final ResultCallback onSuccess;
        public final ResultCallback onFailure;

        Entry(String tag, String label, SessionRequest request, ResultCallback onSuccess, ResultCallback onFailure) {
            this.tag = tag;
            this.label = label;
            this.request = request;
            this.onSuccess = onSuccess;
            this.onFailure = onFailure;
        }
    }

    public Object getActiveSession() {
        return activeSession;
    }

    public void setActiveSession(Object session) {
        activeSession = session;
    }

    public void beginUpdate() {
        pending.clear();
    }

    public Entry createEntry(String tag, String label, SessionRequest request, ResultCallback onSuccess, ResultCallback onFailure) {
        return new Entry(tag, label, request, onSuccess, onFailure);
    }

    public void addEntry(Entry entry) {
        pending.add(entry);
    }

    /**
     * Commit appends rather than replaces. With entries [X], the calls beginUpdate, addEntry A,
     * addEntry B, commit give [X, A, B], and duplicates are kept.
     */
    public void commit() {
        entries.addAll(pending);
        pending.clear();
    }
}
