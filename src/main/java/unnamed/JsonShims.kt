package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// kotlinx-serialization-json's accessors and object builder, and the byte/text helpers as extensions.

fun asObject(element: JsonElement): JsonObject = element.jsonObject

val JsonElement.asPrimitive: JsonPrimitive get() = jsonPrimitive

val JsonPrimitive.asString: String get() = content

fun jsonObject(fill: JsonObjectBuilder.() -> Unit): JsonObject = buildJsonObject(fill)

fun JsonObjectBuilder.put(key: String, value: String?): JsonElement? = put(key, JsonPrimitive(value))

fun JsonObjectBuilder.putEntry(element: JsonElement, key: String): JsonElement? = put(key, element)

fun String.stringToBytes(): ByteArray = StringExtensions.stringToBytes(this)

fun ByteArray.bytesToString(): String = StringExtensions.bytesToString(this)
