package unnamed;

/** A media session's listener on its player (media3 session; RunnableTask kind 17). */
public class c94 {
  public final e94 session;
  public final m25 player;

  public c94(e94 session, m25 player) {
    this.session = session;
    this.player = player;
  }
}
