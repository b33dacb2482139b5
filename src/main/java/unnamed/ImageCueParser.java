package unnamed;

import java.util.List;

/** The bitmap subtitle parser: PGS (made with its format code) or VobSub (made with its palette data). */
public final class ImageCueParser implements CueParser {
  public final int formatCode;
  public final List initializationData;

  public ImageCueParser(int formatCode) {
    this.formatCode = formatCode;
    this.initializationData = null;
  }

  public ImageCueParser(List initializationData) {
    this.formatCode = 0;
    this.initializationData = initializationData;
  }
}
