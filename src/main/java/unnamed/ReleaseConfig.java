package unnamed;

/** The release channel the app started on. */
public final class ReleaseConfig {
  public static ReleaseChannel channel;

  private ReleaseConfig() {}
}
