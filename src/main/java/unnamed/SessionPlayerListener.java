package unnamed;

/** A media session's listener on its player (media3 session; RunnableTask kind 17). */
public class SessionPlayerListener {
  public final MediaSessionBase session;
  public final PlayerWrapper player;

  public SessionPlayerListener(MediaSessionBase session, PlayerWrapper player) {
    this.session = session;
    this.player = player;
  }
}
