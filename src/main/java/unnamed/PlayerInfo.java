package unnamed;

/** A snapshot of a player's state, in the order of media3's PlayerInfo (RunnableTask kind 17). */
public class PlayerInfo {
  public final Object[] values;

  public PlayerInfo(Object... values) {
    this.values = values;
  }
}
