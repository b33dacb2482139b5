// Stand-in for CameraX's use cases and the camera they bind to: session configs with their surfaces and error listener,
// the still-capture and preview use cases (each builds its pipeline's session config, registering a DeferredActionCallback
// as its error listener), and the camera, which configures its capture session with them, reports a session error to
// the listener on the main thread, runs its camera-pipe controller through the schedule and the sync owner, and after a
// camera error restarts the owner once its delay has passed (the timed restart).
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Size
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

enum class SessionError { SURFACE_NEEDS_RESET, UNKNOWN }

fun interface ErrorListener {
    fun accept(error: SessionError)
}

/** Hands errors on to its listener until it is closed. */
class CloseableErrorListener(private val listener: ErrorListener) : ErrorListener {
    @Volatile private var closed = false

    override fun accept(error: SessionError) {
        if (!closed) listener.accept(error)
    }

    fun close() {
        closed = true
    }
}

/** A use case's part of the capture session: its surfaces and the listener told of the session's errors. */
class SessionConfig(val surfaces: List<DeferrableSurface>, val errorListener: ErrorListener?) {
    class Builder {
        private val surfaces = mutableListOf<DeferrableSurface>()
        private var errorListener: ErrorListener? = null

        fun addSurface(surface: DeferrableSurface) = apply { surfaces += surface }

        fun setErrorListener(listener: ErrorListener) = apply { errorListener = listener }

        fun build() = SessionConfig(surfaces.toList(), errorListener)
    }
}

/** The stream the camera gives a bound use case. */
class StreamSpec(val resolution: Size)

/** The still-capture use case's settings. */
class CaptureConfig

/** The still-capture pipeline; once reset it takes no more captures. */
class CapturePipeline {
    var isReset = false
        private set

    fun reset() {
        isReset = true
    }
}

abstract class UseCase {
    /** The camera the use case is bound to, null once unbound. */
    var camera: CameraInternal? = null
        private set
    var sessionConfigs: List<SessionConfig> = emptyList()
        private set

    fun bind(camera: CameraInternal, streamSpec: StreamSpec) {
        this.camera = camera
        onBind(streamSpec)
    }

    fun unbind() {
        camera = null
    }

    protected abstract fun onBind(streamSpec: StreamSpec)

    fun updateSessionConfig(configs: List<SessionConfig>) {
        sessionConfigs = configs
    }

    /** Tells the camera the use case's session configs were rebuilt. */
    fun notifyReset() {
        camera?.onUseCaseReset(this)
    }
}

class CaptureUseCase(@JvmField var currentConfig: CaptureConfig) : UseCase() {
    @JvmField var attachedStreamSpec: StreamSpec? = null
    @JvmField var sessionConfigBuilder: SessionConfig.Builder? = null
    @JvmField var closeableErrorListener: CloseableErrorListener? = null
    @JvmField var deferrableSurface: DeferrableSurface? = null
    private var pipeline: CapturePipeline? = null

    override fun onBind(streamSpec: StreamSpec) {
        attachedStreamSpec = streamSpec
        val builder = createPipeline(currentConfig, streamSpec)
        sessionConfigBuilder = builder
        updateSessionConfig(listOf(builder.build()))
    }

    /** A new pipeline with its surface; the session's errors reach DeferredActionCallback (kind 0). */
    fun createPipeline(config: CaptureConfig, streamSpec: StreamSpec): SessionConfig.Builder {
        val pipeline = CapturePipeline()
        this.pipeline = pipeline
        val surface = DeferrableSurface()
        deferrableSurface = surface
        val listener = CloseableErrorListener(DeferredActionCallback(this, pipeline, 0))
        closeableErrorListener = listener
        return SessionConfig.Builder().addSurface(surface).setErrorListener(listener)
    }

    fun clearPipeline() {
        pipeline = null
    }
}

class PreviewUseCase : UseCase() {
    private var surface: DeferrableSurface? = null

    override fun onBind(streamSpec: StreamSpec) {
        updateSessionConfig(listOf(createPipeline(streamSpec.resolution).build()))
    }

    /** A new preview surface of [resolution] (the previous one closed); errors reach DeferredActionCallback (kind 1). */
    fun createPipeline(resolution: Size): SessionConfig.Builder {
        surface?.close()
        val surface = DeferrableSurface()
        this.surface = surface
        return SessionConfig.Builder().addSurface(surface).setErrorListener(DeferredActionCallback(this, resolution, 1))
    }
}

object Threads {
    @JvmStatic
    fun checkMainThread() = check(Looper.getMainLooper().isCurrentThread) { "Not in application's main thread" }
}

/** The camera: binds use cases with a stream of [resolution] and runs its capture session with their session configs. */
class CameraInternal(private val resolution: Size) {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val useCases = mutableListOf<UseCase>()
    val syncOwner = SyncOwner().apply { controller = CameraController() }
    var sessionConfigs: List<SessionConfig> = emptyList()
        private set

    /** Binds the use case; the first one opens the camera, whose controller is scheduled to run. */
    fun attach(useCase: UseCase) {
        if (useCases.isEmpty()) {
            syncOwner.state = SyncState.STARTED
            runBlocking { syncOwner.controller.schedule() }
        }
        useCases += useCase
        useCase.bind(this, StreamSpec(resolution))
        sessionConfigs = useCases.flatMap { it.sessionConfigs }
    }

    /** Unbinds the use case; with the last one gone the controller stops. */
    fun detach(useCase: UseCase) {
        useCases -= useCase
        useCase.unbind()
        sessionConfigs = useCases.flatMap { it.sessionConfigs }
        if (useCases.isEmpty()) {
            syncOwner.controller.stop()
            SyncOwner.reset(syncOwner)
        }
    }

    /** The camera device failed: the controller stops, and the owner restarts it after [RESTART_DELAY_MS] unless stopped by then. */
    fun reportCameraError() {
        syncOwner.controller.stop()
        CoroutineScope(Dispatchers.Default).launch { timedAction(1, RESTART_DELAY_MS, syncOwner) }
    }

    /** The session failed on [surface]: the camera stops, and the config holding it hears of it on the main thread. */
    fun reportSessionError(surface: DeferrableSurface, error: SessionError) {
        val config = sessionConfigs.firstOrNull { surface in it.surfaces } ?: return
        syncOwner.controller.stop()
        mainHandler.post { config.errorListener?.accept(error) }
    }

    /** A bound use case rebuilt its configs: the session takes them and the controller is synced again. */
    fun onUseCaseReset(useCase: UseCase) {
        if (useCase !in useCases) return
        sessionConfigs = useCases.flatMap { it.sessionConfigs }
        runBlocking { SyncCoroutine(syncOwner, 0).invoke() }
    }

    companion object {
        const val RESTART_DELAY_MS = 100L
    }
}
