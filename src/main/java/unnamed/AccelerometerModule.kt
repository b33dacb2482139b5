package unnamed

import android.os.Trace

class AccelerometerModule : ModuleDefinitionBase() {
    override fun definition(): ModuleDefinitionResult {
        Tracing.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", AccelerometerModule::class.java)
        // The finally block closes the trace section even if registering the event or building
        // throws.
        try {
            val builder = ModuleBuilder(this, false)
            builder.name = "ExponentAccelerometer"
            ModuleEvents.register(builder, this, 1, "accelerometerDidUpdate", null) { accelerometerListener }
            return builder.build()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Created on first access, so every registration gets the same listener instance.
     */
    private val accelerometerListener: Any by lazy {
        object : ExpoAccelerometerListener {
            override fun onSensorChanged(data: ExpoAccelerometerRecord) {
                emit("accelerometerDidUpdate", data.toJSObject())
            }
        }
    }
}
