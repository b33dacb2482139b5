/*
 * Wraps a lazily obtained CaptureSession to set its level, build requests and run bundle captures.
 * Before a capture it checks whether any command resolves to mode 2 and the torch state reads 1.
 * If both hold, then after the capture returns it launches a coroutine in the held scope that
 * passes the results to restoreAfterCapture.
 */
package unnamed

import androidx.camera.camera2.compat.quirk.TorchIsClosedAfterImageCapturingQuirk
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CaptureBundleRepository(
    ui: UiHolder,
    private val provider: Provider<CaptureSession>,
    private val scope: ScopeHolder,
    private val torchState: TorchStateHolder,
) : CaptureRepository {
    /**
     * Both lazies defer provider.get() and ui.isTorchEnabled() to first use and evaluate each at
     * most once per instance, so a later change to the torch setting is not seen.
     */
    private val lazyDelegate = lazy { provider.get() }
    private val torchEnabled = lazy { ui.isTorchEnabled() }

    override fun setLevel(level: Int) {
        lazyDelegate.value.level = level
    }

    override fun createRequest(targetType: Int, flag: Int): CaptureRequest {
        return CaptureRequest(lazyDelegate.value, targetType, flag)
    }

    override suspend fun captureBundle(
        commands: List<CaptureCommand>,
        type: Int,
        settings: CaptureSettings,
        enableTorch: Int,
        transformBase64: Int,
        zoomLevel: Int,
    ): List<Any?> {
        var shouldTrackTorch = false
        if (computeShouldTrackTorch(commands, type)) {
            // A null state counts as not tracking, just like any value other than 1.
            val torchFlag = torchState.state.getValue()
            shouldTrackTorch = torchFlag != null && torchFlag == 1
        }
        val result = lazyDelegate.value.capture(
            commands,
            type,
            settings,
            enableTorch,
            transformBase64,
            zoomLevel,
        )
        if (shouldTrackTorch) {
            // The correction coroutine is not awaited, so the results are returned before it
            // finishes.
            scope.coroutineScope.launchTorchCorrection(result)
        }
        return result
    }

    // True when any command resolves to capture mode 2.
    private fun computeShouldTrackTorch(commands: List<CaptureCommand>, type: Int): Boolean {
        for (command in commands) {
            val enabled = torchEnabled.value
            var mode = command.captureMode
            // With type 3 and the torch disabled, every command is forced to mode 4 and nothing
            // triggers tracking. Otherwise -1 and 5 map to 2, so a command in mode 5 with type 1
            // returns true.
            if (type == 3 && !enabled) {
                mode = 4
            } else if (mode == -1 || mode == 5) {
                mode = 2
            }
            if (mode == 2) return true
        }
        return false
    }

    private fun CoroutineScope.launchTorchCorrection(results: List<Any?>): Job {
        return launch {
            torchState.restoreAfterCapture(results)
        }
    }

    companion object {
        @JvmField
        val hasTorchQuirk: Boolean =
            QuirkRegistry.quirks[TorchIsClosedAfterImageCapturingQuirk::class.java] != null
    }
}
