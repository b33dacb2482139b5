package unnamed

/** The Kotlin runtime's failures for a broken invariant: they throw, so the caller stops there. */
object Errors {
    @JvmStatic
    fun fail(message: String): Nothing = throw RuntimeException(message)

    /** The failure of a `when` over a closed set that met a value outside it. */
    @JvmStatic
    fun unexpected(value: Any?): RuntimeException = IllegalStateException("Unexpected value: $value")
}
