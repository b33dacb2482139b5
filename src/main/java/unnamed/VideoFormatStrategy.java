package unnamed;

/** The video compressor's output format choice (the source's size and frame rate, H.264). */
public final class VideoFormatStrategy {}
