package unnamed;

/** CameraX camera-pipe: told of each stage a camera graph reaches. */
public interface StageNode {
    void onStage(Object source, GraphStage stage);
}
