package unnamed;

/**
 * A media session (media3's MediaSessionImpl as RunnableTask kinds 16 to 18 see it; the stubs' MediaSessionImpl
 * stands for its controller dispatch).
 */
public abstract class MediaSessionBase {
  public MediaSessionLegacyStub legacyStub;
  public PlayerWrapper player;
  public SessionPlayerListener playerListener;
  public PlayerInfo playerInfo;

  /** The session's value handed to a connected controller. */
  public abstract Object getControllerValue();

  /** Takes the player's available commands. */
  public abstract void onAvailableCommandsChanged(Object commands);
}
