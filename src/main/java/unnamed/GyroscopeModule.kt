/*
 * Registers the gyroscope sensor under the name ExponentGyroscope and sends each reading as a
 * gyroscopeDidUpdate event, using the payload built by GyroscopeSensorProxy.
 */
package unnamed

import android.hardware.Sensor
import android.hardware.SensorEvent
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class GyroscopeModule : Module() {
  /**
   * Created on first access, which happens inside the event callback.
   */
  private val sensorProxy by lazy { GyroscopeSensorProxy(this) }

  override fun definition() = ModuleDefinition {
    Name("ExponentGyroscope")

    registerSensor(this@GyroscopeModule, Sensor.TYPE_GYROSCOPE, EVENT_NAME, null) { event: SensorEvent ->
      sensorProxy.toPayload(event)
    }
  }

  companion object {
    private val EVENT_NAME = "gyroscopeDidUpdate"
  }
}
