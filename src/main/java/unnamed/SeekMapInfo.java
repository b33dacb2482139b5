package unnamed;

/** How a media stream can be seeked. */
public interface SeekMapInfo {}
