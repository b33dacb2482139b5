package unnamed;

/** The empty timeline (media3; RunnableTask kind 17). */
public final class DefaultTimeline {
  public static final DefaultTimeline EMPTY = new DefaultTimeline();

  private DefaultTimeline() {}
}
