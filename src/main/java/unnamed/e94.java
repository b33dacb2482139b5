package unnamed;

/** A media session (media3 session; RunnableTask kinds 16 to 18). */
public abstract class e94 {
  public p94 h;
  public m25 t;
  public c94 u;
  public f25 s;

  /** The session's value handed to a connected controller. */
  public abstract Object o();

  /** Takes the player's available commands. */
  public abstract void f(Object commands);
}
