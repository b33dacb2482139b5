package unnamed;

/** A snapshot of a player's state, in the order of media3's PlayerInfo (RunnableTask kind 17). */
public class f25 {
  public final Object[] values;

  public f25(Object... values) {
    this.values = values;
  }
}
