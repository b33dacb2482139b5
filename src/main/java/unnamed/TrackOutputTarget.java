package unnamed;

/** An extractor's output: a buffer per track, the seek map, and the end of the track list. */
public interface TrackOutputTarget {
  TrackBuffer createBuffer(int id, int type);

  void attach(SeekMapInfo seekMapInfo);

  void reset();
}
