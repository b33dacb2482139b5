/*
 * Only stores the initialization data it is built with; CueParser declares no methods.
 */
package unnamed;

import java.util.List;

/** The DVB subtitles parser. */
public final class DvbCueParser implements CueParser {
  public final List initializationData;

  public DvbCueParser(List initializationData) {
    this.initializationData = initializationData;
  }
}
