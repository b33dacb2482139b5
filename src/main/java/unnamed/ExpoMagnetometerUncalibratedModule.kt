/*
 * Declares a module named ExponentMagnetometerUncalibrated that registers the
 * magnetometerUncalibratedDidUpdate event and keeps a lazily created sensor helper.
 */
package unnamed

import android.os.Trace
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.ModuleDefinitionData

class ExpoMagnetometerUncalibratedModule : Module() {

	val sensorHelper: LazyValue = LazyValue(LazyInitializer(3, this))

	override fun definition(): ModuleDefinitionData {
		// The trace section opened here is closed in the finally block, so it ends even if
		// building the definition throws.
		ModuleTracing.beginSection(".ModuleDefinition", "[ExpoModulesCore] ", ExpoMagnetometerUncalibratedModule::class.java)
		try {
			val builder = ModuleDefinitionBuilder(this)
			builder.Name("ExponentMagnetometerUncalibrated")
			ModuleEvents.register(builder, this, 14, "magnetometerUncalibratedDidUpdate", null, SensorCallback(1, this))
			return builder.buildModule()
		} finally {
			Trace.endSection()
		}
	}
}
