package unnamed

/** Argument checks: a failed require, and a value that must not be null. */
object Preconditions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalArgumentException(message)

    @JvmStatic
    fun checkNotNull(value: Any?, message: String): Any = value ?: throw NullPointerException(message)
}
