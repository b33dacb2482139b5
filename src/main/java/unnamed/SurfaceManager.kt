package unnamed

import android.view.Surface
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.future.await
import kotlinx.coroutines.withTimeout

/** CameraX camera-pipe: sets up a use case camera's surfaces once, on its owner's scope, and maps them to keys. */
class SurfaceManager(@JvmField val owner: SurfaceOwner) {
    @JvmField val lock = Any()
    @JvmField var surfaceJob: AsyncJob? = null
    @JvmField var stopped: Any? = null
    @JvmField var teardownJob: Any? = null
    @JvmField var surfaceMap: Map<Surface, DeferrableSurface> = emptyMap()
    @JvmField val streamBindings = StreamBindings()
    @JvmField val listeners = CopyOnWriteArrayList<Runnable>()

    /** The surface of each key, in order, once all are provided; a closed key throws SurfaceClosedException. */
    suspend fun awaitSurfaces(keys: List<DeferrableSurface>, timeoutMs: Long): List<Surface?> =
        withTimeout(timeoutMs) {
            keys.map { key ->
                if (key.isClosed) throw SurfaceClosedException("DeferrableSurface already closed.", key)
                key.surface.await()
            }
        }

    fun notifySurfacesChanged() {
        listeners.forEach { it.run() }
    }
}
