// Stands in for expo-audio's audio stream object (isStreaming, and emit: sends an event to JS):
// keeps whether it streams and the events it sent, in order.
package expo.modules.audio;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Pair;

public class AudioStream {
  public Boolean isStreaming = Boolean.FALSE;
  public final List<Pair<String, Map<String, ?>>> sentEvents = new ArrayList<>();

  public void emit(String name, Map<String, ?> body) {
    sentEvents.add(new Pair<>(name, body));
  }
}
