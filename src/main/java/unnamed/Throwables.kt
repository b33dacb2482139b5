package unnamed

/** A throwable as text, with its stack trace and causes (Kotlin's stackTraceToString). */
object Throwables {
    @JvmStatic
    fun toText(throwable: Throwable): String = throwable.stackTraceToString()
}
