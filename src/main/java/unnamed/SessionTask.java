/*
 * Command that, when the target has an active session, adds one entry built from the stored tag,
 * label, request and callbacks, then notifies each registered listener; with no active session it
 * does nothing.
 */
package unnamed;

import java.util.HashSet;

public final class SessionTask implements SessionCommand {
    public final SessionController target;
    public final String tag;
    public final String label;
    public final SessionRequest request;
    public final ResultCallback onSuccess;
    public final ResultCallback onFailure;

    public SessionTask(SessionController target, String tag, String label, SessionRequest request,
            ResultCallback onSuccess, ResultCallback onFailure) {
        this.target = target;
        this.tag = tag;
        this.label = label;
        this.request = request;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    @Override
    public void execute(CommandRecorder recorder) {
        SessionController spec = this.target;
        if (spec.getActiveSession() == null) {
            return;
        }

        // beginUpdate and commit bracket the single addEntry, so the entry is added within one
        // update.
        spec.beginUpdate();
        spec.addEntry(spec.createEntry(this.tag, this.label, this.request, this.onSuccess, this.onFailure));
        spec.commit();

        ListenerRegistry manager = spec.listenerRegistry;
        ThreadGuard.check();
        // The cast assumes listeners is a HashSet, so the order in which listeners are notified is
        // not defined.
        for (SessionListener callback : (HashSet<SessionListener>) manager.listeners) {
            manager.notifyListener(callback);
        }
    }
}
