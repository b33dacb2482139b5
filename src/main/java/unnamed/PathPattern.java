package unnamed;

/** The UnifiedPush connector's fixed names: its preferences file and the distributor's unregister action. */
public final class PathPattern {
  public final String preferences;
  public final String unregisterAction;

  public PathPattern(String preferences, String unregisterAction) {
    this.preferences = preferences;
    this.unregisterAction = unregisterAction;
  }
}
