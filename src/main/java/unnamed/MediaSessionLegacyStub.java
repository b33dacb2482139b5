package unnamed;

/** The legacy (media1) side of a media session (media3 session; RunnableTask kind 17). */
public class MediaSessionLegacyStub {
  public Media1Stub media1Stub;
  public SessionHolder sessionHolder;

  public MediaSessionLegacyStub(Media1Stub media1Stub, SessionHolder sessionHolder) {
    this.media1Stub = media1Stub;
    this.sessionHolder = sessionHolder;
  }

  /** The media1 stub that is told the new player. */
  public interface Media1Stub {
    void onPlayerChanged(int flags, PlayerWrapper player);
  }

  /** Holds the legacy session (a PlatformSessionWrapper). */
  public static class SessionHolder {
    public Object session;

    public SessionHolder(Object session) {
      this.session = session;
    }
  }
}
