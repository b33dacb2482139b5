package unnamed

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

// kotlinx-serialization-json's accessors (jsonObject, jsonPrimitive, content) under the names the crypto code calls.

fun asObject(element: JsonElement): JsonObject = element.jsonObject

val JsonElement.asPrimitive: JsonPrimitive get() = jsonPrimitive

val JsonPrimitive.asString: String get() = content
