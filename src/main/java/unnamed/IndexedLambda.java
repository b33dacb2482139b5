/*
 * Supplies kotlinx.serialization descriptors lazily, chosen by kind. Four kinds return the
 * descriptor of the JsonPrimitive, JsonNull, JsonObject or JsonArray serializer; the literal kind
 * builds a string primitive descriptor named for JsonLiteral.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.descriptors.PrimitiveKind;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Kinds 20 to 24: the descriptors of JsonPrimitive, JsonNull, a JSON literal, JsonObject and JsonArray. */
public final class IndexedLambda implements Function0 {
    public final int kind;

    public IndexedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 20:
                return JsonPrimitive.Companion.serializer().getDescriptor();
            case 21:
                return JsonNull.INSTANCE.serializer().getDescriptor();
            case 22:
                // A JSON literal is described as a STRING primitive, so a fresh descriptor is
                // built here rather than taken from a serializer.
                return SerialDescriptorsKt.PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING.INSTANCE);
            case 23:
                return JsonObject.Companion.serializer().getDescriptor();
            // Every kind other than 20 to 23, including 24, gets the JsonArray descriptor.
            default:
                return JsonArray.Companion.serializer().getDescriptor();
        }
    }
}
