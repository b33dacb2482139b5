package unnamed;

/** React Native's themed context of a view. */
public class ThemedReactContext {
}
