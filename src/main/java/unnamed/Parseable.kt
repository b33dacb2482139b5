package unnamed

/** A value that reads as an instant of time. */
interface Parseable {
    fun toInstant(): ParsedInstant
}

/** An instant: seconds and nanoseconds since the epoch. */
class ParsedInstant(val epochSeconds: Long, val nanos: Int)

class InstantParseException(message: String) : IllegalArgumentException(message)

/** text cut to at most limit characters, "..." marking a cut; null reads as "null". */
fun truncate(limit: Int, text: String?): String {
    val value = text.toString()
    return if (value.length <= limit) value else value.take(limit) + "..."
}
