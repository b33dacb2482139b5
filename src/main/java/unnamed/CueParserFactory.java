package unnamed;

/** Makes the subtitle parser for a track format. */
public interface CueParserFactory {
  CueParser createParser(TrackFormat format);

  int getReplacementBehavior(TrackFormat format);

  boolean supportsFormat(TrackFormat format);
}
