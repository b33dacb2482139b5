package unnamed

/** One step of work that may suspend. */
fun interface SuspendStep {
    suspend fun run()
}
