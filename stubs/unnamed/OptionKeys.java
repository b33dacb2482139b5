// Stand-in for expo-image's custom Glide option keys.
package unnamed;

public final class OptionKeys {
  /** The colour an image is tinted with. */
  public static final String TINT = "tintColor";

  private OptionKeys() {}
}
