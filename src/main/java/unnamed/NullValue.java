package unnamed;

import kotlinx.serialization.json.JsonNull;

/** JSON null: kotlinx-serialization-json's JsonNull. */
public final class NullValue {
    private NullValue() {}

    public static final JsonNull instance = JsonNull.INSTANCE;
}
