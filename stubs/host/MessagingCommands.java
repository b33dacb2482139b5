// The launcher's messaging command: the stand-in crypto backend (https://nous.example) signs a user in and hands
// out the credential the JS side then passes to NousMessaging.openMessaging.
package host;

final class MessagingCommands {
  private MessagingCommands() {}

  /** Starts the stand-in crypto backend, signs USER in there and prints the credential. */
  static void signIn(String user) throws Exception {
    System.out.println("credential: " + CryptoServer.get().signIn(user) + " (origin " + CryptoServer.ORIGIN + ")");
  }
}
