package unnamed;

/** CameraX: the capture configuration options. */
public final class CaptureConfigItem {
    public static final ConfigOption ROTATION_OPTION = new ConfigOption("camerax.core.captureConfig.rotation");

    private CaptureConfigItem() {}
}
