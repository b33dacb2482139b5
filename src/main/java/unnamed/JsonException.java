package unnamed;

import kotlinx.serialization.SerializationException;

/** kotlinx-serialization-json's JsonException (internal there): a JSON error. */
public final class JsonException extends SerializationException {
    public JsonException(String message) {
        super(message);
    }
}
