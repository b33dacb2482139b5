package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** kotlinx-serialization-json's element casts, under the names the photo export calls. */
object JsonUtil_JVM {
    fun asObject(element: JsonElement): JsonObject = element.jsonObject

    fun asPrimitive(element: JsonElement): JsonPrimitive = element.jsonPrimitive
}

/** kotlinx-serialization-json's default parser (Json.Default). */
open class JsonParser_JVM {
    fun parse(text: String): JsonElement = Json.parseToJsonElement(text)

    companion object Default : JsonParser_JVM()
}

/** What kotlinx-serialization-json's number reads (JsonPrimitive.long, .float) throw for a non-number. */
typealias JsonFormatException = NumberFormatException

/** kotlinx-serialization-json's JSON null. */
typealias JsonNullValue = JsonNull
