package unnamed

/** Failed state checks: each throws an IllegalStateException with the message. */
object Assertions {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
