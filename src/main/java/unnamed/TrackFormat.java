package unnamed;

import java.util.List;

/** A media track's format: its MIME type and codec initialisation data. */
public final class TrackFormat {
  public final String mimeType;
  public final List initializationData;

  public TrackFormat(String mimeType, List initializationData) {
    this.mimeType = mimeType;
    this.initializationData = initializationData;
  }
}
