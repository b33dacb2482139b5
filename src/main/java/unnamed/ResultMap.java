package unnamed;

import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonObjectBuilder;

/** A JSON object built field by field (kotlinx-serialization's JsonObjectBuilder); JsonFieldWriter adds fields. */
public final class ResultMap {
  public final JsonObjectBuilder builder = new JsonObjectBuilder();

  /** Every variant builds the same kind of object. */
  public ResultMap(int variant) {}

  public JsonObject build() {
    return builder.build();
  }
}
