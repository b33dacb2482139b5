package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

/** The context blocking network and file work runs in. */
val IoContext: CoroutineContext = Dispatchers.IO

/** Fails with message: a state the caller can't go on from. */
fun notReachedBestTimestamp(message: String): Nothing = throw IllegalStateException(message)
