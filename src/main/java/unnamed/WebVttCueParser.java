package unnamed;

/** The WebVTT parser; the argument is the number of cue settings it reads ahead. */
public final class WebVttCueParser implements CueParser {
  public final int lookahead;

  public WebVttCueParser(int lookahead) {
    this.lookahead = lookahead;
  }
}
