package unnamed

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

/** A list of JSON entries (an account's drafts, a message's recipients); its text is a JSON array. */
class Roster(val items: List<JsonElement>) {
    override fun toString(): String = JsonArray(items).toString()
}
