package unnamed;

import kotlinx.serialization.json.JsonElementKt;

/** Writes a JSON object key: quoted and escaped as kotlinx-serialization-json prints strings. */
public final class KeyWriter {
    private KeyWriter() {}

    public static void appendKey(StringBuilder sb, String key) {
        sb.append(JsonElementKt.JsonPrimitive(key).toString());
    }
}
