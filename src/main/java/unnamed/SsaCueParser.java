/*
 * A CueParser for SSA/ASS that only holds the initialization data list it was given.
 */
package unnamed;

import java.util.List;

/** The SSA/ASS subtitles parser. */
public final class SsaCueParser implements CueParser {
  public final List initializationData;

  public SsaCueParser(List initializationData) {
    this.initializationData = initializationData;
  }
}
