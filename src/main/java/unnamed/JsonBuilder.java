/*
 * Collects entries in insertion order in a LinkedHashMap and wraps them in a JsonObject on build,
 * so keys come out in the order they were first put.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

public final class JsonBuilder {
    public final LinkedHashMap entries;

    public JsonBuilder(int variant) {
        switch (variant) {
            case 1:
                this.entries = new LinkedHashMap();
                return;
            default:
                this.entries = new LinkedHashMap();
                return;
        }
    }

    /**
     * Keys the record by its first key, boxed as Long; an empty keys array adds nothing, and a
     * repeated key keeps the first record stored.
     */
    public void addIfAbsent(KeyedRecord record) {
        long[] keys = record.keys;
        if (keys.length > 0) {
            Long key = keys[0];
            Map map = this.entries;
            if (!map.containsKey(key)) {
                map.put(record.keys[0], record);
            }
        }
    }

    public JsonObject build() {
        return new JsonObject(this.entries);
    }

    /**
     * Returns the node previously stored under that key, or null if the key was new.
     */
    public JsonElement putEntry(JsonElement node, String key) {
        return (JsonElement) this.entries.put(key, node);
    }
}
