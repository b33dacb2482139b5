package unnamed;

/** CameraX: a feature query for camera b with session config c. */
public final class ff4 {
    public final String b;
    public final ci0 c;

    public ff4(String cameraId, ci0 sessionConfig) {
        this.b = cameraId;
        this.c = sessionConfig;
    }
}
