/*
 * Resets entry 8 of the builder's state to null.
 */
package unnamed;

public final class ClearStateHandler extends StateHandler {
@Override
public final void handle(StateBuilder builder) {
  builder.set(8, null);
}
}
