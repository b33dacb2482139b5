/*
 * Unpacks positional argument arrays for module calls: the first entry is cast to an Either for
 * runEither, runPair pairs each result with the second entry, and runWithContext installs a string
 * on the IO dispatcher.
 */
package unnamed

import expo.modules.kotlin.types.Either
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class EitherActionCoroutine(private val moduleRef: ActionModule) {

  suspend operator fun invoke(values: Array<Any?>): Any? {
    val payload = values[0] as Either<*, *>
    return moduleRef.runEither(payload) { value -> value }
  }

  suspend fun runWithContext(values: Array<Any?>): Any? {
    val either = values[0] as String
    // Throws ModuleException when the host has no React context, before any IO work starts.
    val reactContext = moduleRef.holder().appHost.reactContext() ?: throw ModuleException(11)
    return withContext(Dispatchers.IO) {
      reactContext.install(either)
    }
  }

  suspend fun runPair(values: Array<Any?>): Any? {
    val pair = values[1] as Pair<*, *>
    val payload = values[0] as Either<*, *>
    return moduleRef.runEither(payload) { value -> value to pair }
  }
}
