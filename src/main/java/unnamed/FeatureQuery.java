package unnamed;

/** CameraX: a feature query for a camera with a session config. */
public final class FeatureQuery {
    public final String cameraId;
    public final FeatureSessionConfig sessionConfig;

    public FeatureQuery(String cameraId, FeatureSessionConfig sessionConfig) {
        this.cameraId = cameraId;
        this.sessionConfig = sessionConfig;
    }
}
