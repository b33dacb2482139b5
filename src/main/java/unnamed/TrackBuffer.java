package unnamed;

/** Takes a track's samples. */
public interface TrackBuffer {}
