package unnamed;

/** The empty media metadata (media3; RunnableTask kind 17). */
public final class DefaultMediaMetadata {
  public static final DefaultMediaMetadata EMPTY = new DefaultMediaMetadata();

  private DefaultMediaMetadata() {}
}
