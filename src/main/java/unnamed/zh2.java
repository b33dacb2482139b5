package unnamed;

/** media3: a track format, by its MIME type. */
public final class zh2 {
    public final String sampleMimeType;

    public zh2(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
