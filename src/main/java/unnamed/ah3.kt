package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/** kotlinx-serialization-json's element accessors. */
object ah3 {
    /** The element as a JSON primitive; anything else throws IllegalArgumentException. */
    @JvmStatic
    fun g(element: Any?): JsonPrimitive = (element as JsonElement).jsonPrimitive
}

/** The primitive's content: a string's text, or a number, boolean or null as written. */
fun JsonPrimitive.c(): String = content
