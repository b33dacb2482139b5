package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class JsonBuilder {
    public final LinkedHashMap entries;

    /**
     * Both variants create the same empty insertion-ordered map, so variant does not change
     * behaviour.
     */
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
     * Records are keyed by their first key only. Records with no keys are skipped, and the first
     * record stored under a key is kept.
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

    public JsonObjectNode build() {
        return new JsonObjectNode(this.entries);
    }

    /**
     * Returns the node previously stored under key, or null if there was none.
     */
    public JsonNode putEntry(JsonNode node, String key) {
        return (JsonNode) this.entries.put(key, node);
    }
}
