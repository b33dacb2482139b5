/*
 * Packages an AudioSwitchManager with an action code as a Runnable, so starting or stopping
 * routing can be handed to an executor or handler and run later.
 */
package unnamed;

import com.livekit.reactnative.audio.AudioSwitchManager;

public final class AudioSwitchTask implements Runnable {
    public final int action;
    /**
     * The manager is passed as an argument to static routing methods rather than called directly.
     */
    public final AudioSwitchManager manager;

    public AudioSwitchTask(AudioSwitchManager manager, int action) {
        this.action = action;
        this.manager = manager;
    }

    /**
     * Action 0 runs startRouting; any other value runs stopRouting.
     */
    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                AudioSwitchManager.startRouting(this.manager);
                return;
            default:
                AudioSwitchManager.stopRouting(this.manager);
                return;
        }
    }
}
