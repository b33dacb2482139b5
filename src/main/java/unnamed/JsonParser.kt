package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/** Parses JSON text into kotlinx-serialization-json elements. */
class JsonParser private constructor(private val json: Json) {
    fun parse(text: String): JsonElement = json.parseToJsonElement(text)

    companion object {
        @JvmField
        val shared = JsonParser(Json)
    }
}
