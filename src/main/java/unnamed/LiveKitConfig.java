package unnamed;

/** LiveKit's WebRTC options that the app sets at start. */
public final class LiveKitConfig {
  private static final LiveKitConfig INSTANCE = new LiveKitConfig();

  public volatile boolean screenShareServiceEnabled;

  private LiveKitConfig() {}

  public static LiveKitConfig instance() {
    return INSTANCE;
  }
}
