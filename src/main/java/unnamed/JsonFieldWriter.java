package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementBuildersKt;

/** kotlinx-serialization's put of a string field into an object being built. */
public final class JsonFieldWriter {
  private JsonFieldWriter() {}

  /** Returns the value the key held before, or null. */
  public static JsonElement put(ResultMap map, String key, String value) {
    return JsonElementBuildersKt.put(map.builder, key, value);
  }
}
