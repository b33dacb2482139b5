package unnamed;

/** The video compressor's last reported progress step, shared by all compressions. */
public final class ProgressState {
  public static final int[] lastProgress = new int[1];

  private ProgressState() {}
}
