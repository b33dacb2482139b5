package unnamed;

/** CameraX camera-pipe: the stage a camera graph's start reaches. */
public enum GraphStage {
    STARTING
}
