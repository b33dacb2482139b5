package unnamed;

/** The legacy (media1) side of a media session (media3 session; RunnableTask kind 17). */
public class p94 {
  public Media1Stub i;
  public SessionHolder k;

  public p94(Media1Stub i, SessionHolder k) {
    this.i = i;
    this.k = k;
  }

  /** The media1 stub that is told the new player. */
  public interface Media1Stub {
    void o(int flags, m25 player);
  }

  /** Holds the legacy session (a q84). */
  public static class SessionHolder {
    public Object y;

    public SessionHolder(Object y) {
      this.y = y;
    }
  }
}
