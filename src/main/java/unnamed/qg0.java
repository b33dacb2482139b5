package unnamed;

import android.media.MediaFormat;

/** media3: reads MediaFormat values. */
public final class qg0 {
    private qg0() {}

    /** The float under key, or the default when absent. */
    public static float c(MediaFormat format, String key, float defaultValue) {
        return format.containsKey(key) ? format.getFloat(key) : defaultValue;
    }

    /** The track format of a MediaFormat; one without a MIME type is refused. */
    public static zh2 a(MediaFormat format) throws ej4 {
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new ej4("The format has no MIME type");
        }
        return new zh2(mimeType);
    }
}
