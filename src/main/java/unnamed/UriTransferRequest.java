package unnamed;

/** A transfer request for a content or file URI. */
public final class UriTransferRequest {
  public final String uri;

  public UriTransferRequest(String uri) {
    this.uri = uri;
  }
}
