package unnamed;

/** A popup that may be on screen. */
public interface ShowablePopup {
    boolean isShowing();
}
