package unnamed;

/** React Native modal: the request-close listener holding the event dispatcher, context and view. */
public final class ModalRequestCloseListener implements OnRequestCloseListener {
    public final Object dispatcher;
    public final Object context;
    public final Object view;

    public ModalRequestCloseListener(Object dispatcher, ThemedReactContext context, ReactModalHostView view) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.view = view;
    }
}
