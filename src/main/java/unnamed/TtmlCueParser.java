package unnamed;

/** The TTML subtitles parser. */
public final class TtmlCueParser implements CueParser {
  public TtmlCueParser() {
  }
}
