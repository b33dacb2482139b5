// The launcher's messaging command: the stand-in crypto backend (https://nous.example) signs a user in and hands
// out the credential the JS side then passes to NousMessaging.openMessaging (in later calls, $CREDENTIAL).
package host;

final class MessagingCommands {
  private MessagingCommands() {}

  private static String credential = "";

  /** Starts the stand-in crypto backend, signs USER in there and prints the credential. */
  static void signIn(String user) throws Exception {
    credential = CryptoServer.get().signIn(user);
    System.out.println("credential: " + credential + " (origin " + CryptoServer.ORIGIN + ")");
  }

  /** A call's arguments with $CREDENTIAL standing for the last credential handed out, as JS keeps it. */
  static String withCredential(String arguments) {
    return arguments.replace("$CREDENTIAL", credential);
  }
}
