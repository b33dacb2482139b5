package unnamed;

/** The outcome of a widget check-in; SwitchTask branches on the ordinal, so the order stays. */
public enum CheckinResult {
    SUCCESS,
    NEEDS_APP_PICKER,
    FAILED
}
