package unnamed;

/** React Native's modal host view, with its request-close listener. */
public class ReactModalHostView {
    public OnRequestCloseListener onRequestCloseListener;
}
