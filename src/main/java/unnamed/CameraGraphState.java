package unnamed;

/** CameraX camera-pipe: the state of a use case camera's graph. */
public enum CameraGraphState {
    STARTED,
    CLOSING,
    CLOSED
}
