package unnamed

/** JSON null, as kotlinx-serialization-json's JsonNull. */
typealias kh3 = kotlinx.serialization.json.JsonNull
