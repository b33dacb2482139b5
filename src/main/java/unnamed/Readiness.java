package unnamed;

/** CameraX camera-pipe: whether a session configuration is valid, so its surfaces can be set up. */
public enum Readiness {
    READY,
    NOT_READY;

    public boolean isReady() {
        return this == READY;
    }
}
