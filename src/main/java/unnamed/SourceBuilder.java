package unnamed;

/** Builds a media source handle from a file path. */
public final class SourceBuilder {
  private String path;

  public void setPath(String path) {
    this.path = path;
  }

  public SourceHandle build() {
    return new SourceHandle(path);
  }
}
