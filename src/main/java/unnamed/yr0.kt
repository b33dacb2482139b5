package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

/** A JSON object builder (kotlinx-serialization-json's JsonObjectBuilder), over the project's JsonBuilder. */
class yr0(variant: Int) {
    private val builder = JsonBuilder(variant)

    fun b(): JsonObject = builder.build()

    /** Puts element under key; returns the element it replaced, if any. */
    fun c(element: JsonElement, key: String): JsonElement? = builder.putEntry(element, key)
}
