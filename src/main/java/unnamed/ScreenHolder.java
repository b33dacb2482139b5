package unnamed;

/** A react-native-screens screen container's fragment. */
public interface ScreenHolder {
    boolean isClosing();
}
