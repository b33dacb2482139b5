// The launcher's messaging command: the stand-in crypto backend (https://nous.example) signs a user in and hands
// out the credential the JS side then passes to NousMessaging.openMessaging (in later calls, $CREDENTIAL); another
// user sends the signed-in user a message with an attachment (in later calls, $MESSAGE_ID and $MEDIA_URL).
package host;

import java.nio.file.Files;
import java.nio.file.Path;
import kotlin.Pair;

final class MessagingCommands {
  private MessagingCommands() {}

  private static String credential = "";
  private static String user = "";
  private static Pair<String, String> sent = new Pair<>("", "");

  /** Starts the stand-in crypto backend, signs USER in there and prints the credential. */
  static void signIn(String user) throws Exception {
    credential = CryptoServer.get().signIn(user);
    MessagingCommands.user = user;
    System.out.println("credential: " + credential + " (origin " + CryptoServer.ORIGIN + ")");
  }

  /** "FROM PATH [KIND]": FROM sends the signed-in user the file at PATH as a sealed attachment; prints its id and URL. */
  static void sendMedia(String argument) throws Exception {
    String[] words = argument.split("\\s+");
    Path path = Path.of(words[1]);
    sent = MediaMessageSender.send(words[0], user, path.getFileName().toString(), words.length > 2 ? words[2] : "image",
        Files.readAllBytes(path));
    System.out.println("media message: [\"" + sent.getFirst() + "\",\"" + sent.getSecond() + "\"]");
  }

  /** A call's arguments with $CREDENTIAL, $MESSAGE_ID and $MEDIA_URL standing for the last ones handed out. */
  static String withCredential(String arguments) {
    return arguments.replace("$CREDENTIAL", credential).replace("$MESSAGE_ID", sent.getFirst())
        .replace("$MEDIA_URL", sent.getSecond());
  }
}
