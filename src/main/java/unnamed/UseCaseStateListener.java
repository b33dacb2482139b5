package unnamed;

/** CameraX camera-pipe: told the state of the use cases when it changes. */
public interface UseCaseStateListener {
    void onState(UseCaseState state);
}
