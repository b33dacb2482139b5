package unnamed

import kotlinx.serialization.json.JsonPrimitive

/** kotlinx-serialization-json's put helpers of the object builder. */
object zc8 {
    @JvmStatic
    fun e(builder: yr0, key: String, value: String?) = builder.c(JsonPrimitive(value), key)

    @JvmStatic
    fun d(builder: yr0, key: String, value: Number?) = builder.c(JsonPrimitive(value), key)
}
