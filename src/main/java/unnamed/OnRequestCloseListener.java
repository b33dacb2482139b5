package unnamed;

/** React Native modal: the request-close listener. */
public interface OnRequestCloseListener {
}
