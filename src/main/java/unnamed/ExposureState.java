package unnamed;

/** A capture's auto-exposure state. */
public enum ExposureState {
  UNKNOWN
}
