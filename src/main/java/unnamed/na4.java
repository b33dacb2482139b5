package unnamed;

/** Owns a session's connected controllers (media3 session; RunnableTask kinds 20, 21). */
public class na4 {
  public final ec6 d;

  public na4(ec6 d) {
    this.d = d;
  }
}
