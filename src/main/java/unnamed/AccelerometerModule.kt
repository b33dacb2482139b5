/*
 * Defines an Expo module named ExponentAccelerometer that forwards each accelerometer reading it
 * receives to JavaScript as an accelerometerDidUpdate event.
 */
package unnamed

import android.os.Trace
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData

class AccelerometerModule : Module() {
    override fun definition(): ModuleDefinitionData {
        // The tracing section opened here is closed by Trace.endSection in the finally block, so
        // it stays balanced even when building the definition throws.
        ModuleTracing.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", AccelerometerModule::class.java)
        try {
            val builder = ModuleDefinitionBuilder(this)
            builder.Name("ExponentAccelerometer")
            // The listener is passed inside a lambda, so the lazy property below is read only when
            // that lambda runs.
            ModuleEvents.register(builder, this, 1, "accelerometerDidUpdate", null) { accelerometerListener }
            return builder.buildModule()
        } finally {
            Trace.endSection()
        }
    }

    private val accelerometerListener: Any by lazy {
        object : ExpoAccelerometerListener {
            override fun onSensorChanged(data: ExpoAccelerometerRecord) {
                sendEvent("accelerometerDidUpdate", data.toJSObject())
            }
        }
    }
}
