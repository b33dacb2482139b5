// Stands in for expo-audio's audio stream object (obfuscated members o0 = isStreaming, A = send an event to JS):
// keeps whether it streams and the events it sent, in order.
package expo.modules.audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

public class AudioStream {
  public Boolean o0 = Boolean.FALSE;
  public final List<Pair<String, Map<String, ?>>> sentEvents = new ArrayList<>();

  public void A(String name, Map<String, ?> body) {
    sentEvents.add(new Pair<>(name, body));
  }
}
