package unnamed

/** A string template's concatenation of a value and a literal. */
object StringFormatter {
    @JvmStatic
    fun concat(value: Any?, text: String): String = value.toString() + text
}
