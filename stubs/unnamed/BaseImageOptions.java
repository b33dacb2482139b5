// Stand-in for Glide's BaseRequestOptions: how a request decodes and scales its image.
package unnamed;

import expo.modules.image.records.DecodeFormat;

public class BaseImageOptions {
  /** Scale down only (never up) when fitting the image into the asked size. */
  public boolean scaleOnly;
  public FitTransformation transformation;
  public DecodeFormat decodeFormat;

  public BaseImageOptions scaleTransform(FitTransformation transformation) {
    this.transformation = transformation;
    return this;
  }

  public BaseImageOptions setDecodeFormat(DecodeFormatOption option) {
    this.decodeFormat = option.format;
    return this;
  }
}
