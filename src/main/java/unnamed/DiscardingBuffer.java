package unnamed;

/** A track buffer that keeps nothing written to it. */
public final class DiscardingBuffer implements TrackBuffer {}
