package unnamed;

/** The MP4-embedded WebVTT parser. */
public final class Mp4VttCueParser implements CueParser {
  public Mp4VttCueParser() {
  }
}
