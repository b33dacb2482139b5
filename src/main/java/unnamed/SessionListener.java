package unnamed;

/** Told when a session's entries change. */
public interface SessionListener {
    void onSessionChanged();
}
