package unnamed;

/** CameraX: a named capture configuration option. */
public final class ConfigOption {
    public final String id;

    public ConfigOption(String id) {
        this.id = id;
    }
}
