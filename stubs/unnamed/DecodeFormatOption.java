// Stand-in for Glide's decode-format option, made from expo-image's DecodeFormat.
package unnamed;

import expo.modules.image.records.DecodeFormat;

public class DecodeFormatOption {
  public final DecodeFormat format;

  public DecodeFormatOption(DecodeFormat format) {
    this.format = format;
  }
}
