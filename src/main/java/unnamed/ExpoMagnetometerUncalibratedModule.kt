package unnamed

import android.os.Trace

class ExpoMagnetometerUncalibratedModule : NativeModuleBase() {

	val sensorHelper: LazyValue = LazyValue(LazyInitializer(3, this))

	override fun buildModuleDefinition(): DefinitionData {
		// The finally always ends this section, even when building the definition throws.
		ModuleTracing.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", ExpoMagnetometerUncalibratedModule::class.java)
		try {
			val builder = DefinitionBuilder(this, false)
			builder.name = "ExponentMagnetometerUncalibrated"
			SensorModules.define(builder, this, 14, "magnetometerUncalibratedDidUpdate", null, SensorCallback(1, this))
			return builder.build()
		} finally {
			Trace.endSection()
		}
	}
}
