package unnamed;

/** CameraX: the screen flash overlay, lit over the screen for a front-lens capture and cleared after it. */
public final class FlashOverlay {
    public volatile boolean lit;

    public void clear() {
        lit = false;
    }
}
