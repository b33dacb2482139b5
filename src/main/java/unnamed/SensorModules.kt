package unnamed

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Trace
import expo.modules.kotlin.modules.AsyncFunction
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinitionBuilder
import expo.modules.kotlin.modules.OnStartObserving
import expo.modules.kotlin.modules.OnStopObserving

/** Trace sections of module definitions: "[ExpoModulesCore] <Module>.ModuleDefinition". */
object ModuleTracing {
  @JvmStatic fun beginSection(suffix: String, prefix: String, module: Class<*>) = Trace.beginSection(prefix + module.simpleName + suffix)
}

/**
 * A sensor module's events: the listener [listenerGetter] gives is registered for the device's sensor of [type] while
 * JS observes [eventName], and gets at most one reading per update interval (setUpdateInterval, in ms).
 */
object ModuleEvents {
  @JvmStatic
  fun register(
    builder: ModuleDefinitionBuilder,
    module: Module,
    type: Int,
    eventName: String,
    listenerDecorator: ((SensorEventListener) -> SensorEventListener)?,
    listenerGetter: () -> Any,
  ) {
    var intervalMs = 100
    var lastReading = Long.MIN_VALUE
    val sensors = { module.appContext().reactContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager }
    val throttled = object : SensorEventListener {
      override fun onSensorChanged(event: SensorEvent) {
        if (lastReading != Long.MIN_VALUE && event.timestamp - lastReading < intervalMs * 1_000_000L) return
        lastReading = event.timestamp
        (listenerGetter() as SensorEventListener).onSensorChanged(event)
      }

      override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
    val listener = listenerDecorator?.invoke(throttled) ?: throttled
    builder.Events(eventName)
    builder.OnStartObserving {
      sensors().getDefaultSensor(type)?.let { sensors().registerListener(listener, it, intervalMs * 1000) }
    }
    builder.OnStopObserving { sensors().unregisterListener(listener) }
    builder.AsyncFunction("setUpdateInterval") { args -> intervalMs = (args[0] as Number).toInt() }
    builder.AsyncFunction("isAvailableAsync") { sensors().getDefaultSensor(type) != null }
  }
}

/** The module sends each reading, as [payload] gives it, to JS as [eventName]. */
fun ModuleDefinitionBuilder.registerSensor(
  module: Module,
  type: Int,
  eventName: String,
  listenerDecorator: ((SensorEventListener) -> SensorEventListener)?,
  payload: (SensorEvent) -> Map<String, Any?>,
) {
  val listener = object : SensorEventListener {
    override fun onSensorChanged(event: SensorEvent) = module.sendEvent(eventName, payload(event))

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
  }
  ModuleEvents.register(this, module, type, eventName, listenerDecorator) { listener }
}

/** An accelerometer reading in g (m/s² over standard gravity), its time in seconds. */
class ExpoAccelerometerRecord(event: SensorEvent) {
  val x = event.values[0] / SensorManager.GRAVITY_EARTH.toDouble()
  val y = event.values[1] / SensorManager.GRAVITY_EARTH.toDouble()
  val z = event.values[2] / SensorManager.GRAVITY_EARTH.toDouble()
  val timestamp = event.timestamp / 1e9

  fun toJSObject(): Map<String, Any?> = mapOf("x" to x, "y" to y, "z" to z, "timestamp" to timestamp)
}

/** Takes the accelerometer's readings as records. */
interface ExpoAccelerometerListener : SensorEventListener {
  fun onSensorChanged(data: ExpoAccelerometerRecord)

  override fun onSensorChanged(event: SensorEvent) = onSensorChanged(ExpoAccelerometerRecord(event))

  override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}

/** The gyroscope's reading as JS receives it: rad/s about each axis, its time in seconds. */
class GyroscopeSensorProxy(private val module: Module) {
  fun toPayload(event: SensorEvent): Map<String, Any?> =
    mapOf("x" to event.values[0].toDouble(), "y" to event.values[1].toDouble(), "z" to event.values[2].toDouble(), "timestamp" to event.timestamp / 1e9)
}

/** The magnetometer module's lazy listener (kind 3): each uncalibrated reading in µT, with its bias, to JS. */
class LazyInitializer(private val kind: Int, private val module: ExpoMagnetometerUncalibratedModule) : () -> Any {
  override fun invoke(): Any = when (kind) {
    3 -> object : SensorEventListener {
      override fun onSensorChanged(event: SensorEvent) {
        val v = event.values
        module.sendEvent(
          "magnetometerUncalibratedDidUpdate",
          mapOf("x" to v[0].toDouble(), "y" to v[1].toDouble(), "z" to v[2].toDouble(), "xBias" to v[3].toDouble(),
            "yBias" to v[4].toDouble(), "zBias" to v[5].toDouble(), "timestamp" to event.timestamp / 1e9),
        )
      }

      override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
    else -> throw IllegalArgumentException("kind $kind")
  }
}

/** The magnetometer module's listener getter (kind 1): its lazily made listener. */
class SensorCallback(private val kind: Int, private val module: ExpoMagnetometerUncalibratedModule) : () -> Any {
  override fun invoke(): Any = when (kind) {
    1 -> module.sensorHelper.value
    else -> throw IllegalArgumentException("kind $kind")
  }
}
