package unnamed;

/** A capture's auto-focus mode. */
public enum FocusMode {
  UNKNOWN
}
