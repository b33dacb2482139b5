package unnamed

/** Fails with message: a state the caller can't go on from. */
fun notReachedBestTimestamp(message: String): Nothing = throw IllegalStateException(message)
