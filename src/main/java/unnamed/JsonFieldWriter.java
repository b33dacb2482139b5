package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;
import kotlinx.serialization.json.JsonObjectBuilder;

/** kotlinx-serialization's put of a string field into an object being built. */
public final class JsonFieldWriter {
  private JsonFieldWriter() {}

  /** Returns the value the key held before, or null. */
  public static JsonElement put(JsonObjectBuilder map, String key, String value) {
    return JsonElementBuildersKt.put(map, key, value);
  }
}
