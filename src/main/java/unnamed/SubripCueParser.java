package unnamed;

/** The SubRip subtitles parser. */
public final class SubripCueParser implements CueParser {
  public SubripCueParser() {
  }
}
