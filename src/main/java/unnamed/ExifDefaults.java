package unnamed;

/** The EXIF values used where an image has none. */
public final class ExifDefaults {
    public final int rotation = 0;
}
