package unnamed;

/** React Native modal: the request-close listener holding the event dispatcher y, context X and view Y. */
public final class pl implements mk5 {
    public final Object y;
    public final Object X;
    public final Object Y;

    public pl(Object dispatcher, rz6 context, ok5 view) {
        this.y = dispatcher;
        this.X = context;
        this.Y = view;
    }
}
