package unnamed;

import java.util.List;

/** The 3GPP timed text (tx3g) parser. */
public final class Tx3gCueParser implements CueParser {
  public final List initializationData;

  public Tx3gCueParser(List initializationData) {
    this.initializationData = initializationData;
  }
}
