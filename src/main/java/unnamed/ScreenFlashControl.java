package unnamed;

/** CameraX camera-pipe: the screen flash of a front-lens capture and its overlay. */
public final class ScreenFlashControl {
    public FlashOverlay overlay;
}
