package unnamed;

/** A handle on what a task reads from: a media file path, or the Play services RPC constants. */
public final class SourceHandle {
  public final Object delegate;

  public SourceHandle(Object delegate) {
    this.delegate = delegate;
  }
}
