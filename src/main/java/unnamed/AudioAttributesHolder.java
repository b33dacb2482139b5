package unnamed;

/** The default audio attributes (media3 AudioAttributes.DEFAULT). */
public final class AudioAttributesHolder {
  public static final AudioAttributesHolder DEFAULT = new AudioAttributesHolder();

  private AudioAttributesHolder() {}
}
