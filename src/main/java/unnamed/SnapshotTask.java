/*
 * Wraps one snapshot operation on a ViewTransitionSnapshotManager as a Runnable, storing the view
 * and transition ids and a mode that selects the call made in run.
 */
package unnamed;

import com.facebook.react.fabric.ViewTransitionSnapshotManager;

public final class SnapshotTask implements Runnable {
    public final int mode;
    public final int viewId;
    public final ViewTransitionSnapshotManager manager;
    public final int transitionId;

    /**
     * Stores the arguments as given; nothing happens until run is called.
     */
    public SnapshotTask(ViewTransitionSnapshotManager manager, int viewId, int transitionId, int mode) {
        this.mode = mode;
        this.manager = manager;
        this.viewId = viewId;
        this.transitionId = transitionId;
    }

    /**
     * The same manager, viewId and transitionId go to whichever static method the mode selects.
     */
    @Override
    public final void run() {
        int mode = this.mode;
        ViewTransitionSnapshotManager manager = this.manager;
        int viewId = this.viewId;
        int transitionId = this.transitionId;
        // Mode 0 calls takeSnapshot. Every other mode value falls through to dropSnapshot.
        switch (mode) {
            case 0: {
                ViewTransitionSnapshotManager.takeSnapshot(manager, viewId, transitionId);
                break;
            }
            default: {
                ViewTransitionSnapshotManager.dropSnapshot(manager, viewId, transitionId);
            }
        }
    }

}
