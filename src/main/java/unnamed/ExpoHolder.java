package unnamed;

/** Holds the task that CameraTaskLambda's body 12 runs. */
public final class ExpoHolder {
    public final SwitchTask task;

    public ExpoHolder(SwitchTask task) {
        this.task = task;
    }
}
