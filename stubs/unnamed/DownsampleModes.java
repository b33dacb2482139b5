// Stand-in for Glide's DownsampleStrategy constants.
package unnamed;

public final class DownsampleModes {
  public static final DownsampleMode DEFAULT = new DownsampleMode();

  private DownsampleModes() {}
}
