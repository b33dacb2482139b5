package unnamed

/** Kotlin's error(): an illegal state stops the caller with an IllegalStateException. */
object Assertions {
    @JvmStatic
    fun fail(message: Any): Nothing = throw IllegalStateException(message.toString())
}
