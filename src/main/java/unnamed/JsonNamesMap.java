package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;

/** kotlinx-serialization-json's JsonNamesMap (internal there): the naming strategy a Json applies to a descriptor. */
public final class JsonNamesMap {
    private JsonNamesMap() {}

    public static Object namingStrategy(SerialDescriptor descriptor, Json json) {
        return json.getConfiguration().getNamingStrategy();
    }
}
