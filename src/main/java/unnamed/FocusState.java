package unnamed;

/** A capture's auto-focus state. */
public enum FocusState {
  UNKNOWN
}
