package unnamed

import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.types.Either

/** The Expo module EitherActionCoroutine's bodies belong to: runs an Either argument, installs names in the React context. */
abstract class ActionModule : Module() {
    private val holder by lazy { Holder(appContext().reactContext) }

    fun holder(): Holder = holder

    suspend fun runEither(either: Either<*, *>, transform: (Any?) -> Any?): Any? = transform(either.value)

    class Holder(context: ReactApplicationContext) {
        @JvmField val appHost = AppHost(context)
    }

    /** The React context while its instance is active, with the names installed in it. */
    class AppHost(private val context: ReactApplicationContext) {
        private val installed = HashSet<String>()

        fun reactContext(): AppHost? = takeIf { context.hasActiveReactInstance() }

        /** True when [name] was not installed yet. */
        fun install(name: String): Boolean = synchronized(installed) { installed.add(name) }
    }
}
