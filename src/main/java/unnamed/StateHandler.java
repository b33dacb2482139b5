package unnamed;

/** A step that edits a StateBuilder. */
public abstract class StateHandler {
    public abstract void handle(StateBuilder builder);
}
