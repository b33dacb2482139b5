package unnamed;

/** A react-native-screens screen's activity state. */
public enum ScreenState {
    INACTIVE, TRANSITIONING_OR_BELOW_TOP, ON_TOP
}
