package unnamed;

/** The web-push keys a registration publishes: the P-256 public key and the auth secret, both base64url. */
public final class PushKeys {
  public final String publicKey;
  public final String auth;

  public PushKeys(String publicKey, String auth) {
    this.publicKey = publicKey;
    this.auth = auth;
  }
}
