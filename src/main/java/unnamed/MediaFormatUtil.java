package unnamed;

import android.media.MediaFormat;

/** media3: reads MediaFormat values. */
public final class MediaFormatUtil {
    private MediaFormatUtil() {}

    /** The float under key, or the default when absent. */
    public static float getFloat(MediaFormat format, String key, float defaultValue) {
        return format.containsKey(key) ? format.getFloat(key) : defaultValue;
    }

    /** The track format of a MediaFormat; one without a MIME type is refused. */
    public static MediaFormatInfo createFormatFromMediaFormat(MediaFormat format) throws MuxerException {
        String mimeType = format.getString(MediaFormat.KEY_MIME);
        if (mimeType == null) {
            throw new MuxerException("The format has no MIME type");
        }
        return new MediaFormatInfo(mimeType);
    }
}
