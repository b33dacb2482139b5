// Stands in for expo-clipboard's setImageAsync options record.
package expo.modules.clipboard;

import java.util.Map;

public class SetImageOptions {
    public boolean isSensitive;

    /** The record from the options object JS passes. */
    public static SetImageOptions fromMap(Map<String, ?> options) {
        SetImageOptions record = new SetImageOptions();
        record.isSensitive = options != null && Boolean.TRUE.equals(options.get("isSensitive"));
        return record;
    }
}
