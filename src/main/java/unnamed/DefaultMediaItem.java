package unnamed;

/** The empty media item (media3; RunnableTask kind 17). */
public final class DefaultMediaItem {
  public static final DefaultMediaItem EMPTY = new DefaultMediaItem();

  private DefaultMediaItem() {}
}
