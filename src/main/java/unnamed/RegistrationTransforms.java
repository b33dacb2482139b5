package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;

/** Edits of the push registration record; kind 8 turns the embedded stream on ("enabled": "true"). */
public final class RegistrationTransforms implements Function1<Map<String, JsonElement>, Unit> {
  public final int kind;

  public RegistrationTransforms(int kind) {
    this.kind = kind;
  }

  @Override
  public Unit invoke(Map<String, JsonElement> registration) {
    if (kind == 8) {
      registration.put("enabled", JsonElementKt.JsonPrimitive("true"));
    }
    return Unit.INSTANCE;
  }
}
