package unnamed;

/** media3 muxer: an MP4 metadata entry: key, value bytes, locale and type indicator. */
public final class MdtaMetadataEntry {
    public final String key;
    public final byte[] value;
    public final int locale;
    public final int typeIndicator;

    public MdtaMetadataEntry(String key, byte[] value, int locale, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.locale = locale;
        this.typeIndicator = typeIndicator;
    }
}
