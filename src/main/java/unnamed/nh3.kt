package unnamed

/** A JSON object, as kotlinx-serialization-json's JsonObject. */
typealias nh3 = kotlinx.serialization.json.JsonObject
