/*
 * Turns sensor readings into a shake signal. Each event's three axes are scaled to g and combined
 * into one magnitude, and j() is called on the listener when that magnitude exceeds a fixed
 * threshold.
 */
package app.sensor

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    var listener: B5.d_2? = null

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        if (Q5.a_2.b(this)) {
            return
        }
        try {
        } catch (throwable: Throwable) {
            Q5.a_2.a(this, throwable)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // When Q5.a_2.b(this) is true the handler returns early, and any thrown error goes to
        // Q5.a_2.a instead of propagating.
        if (Q5.a_2.b(this)) {
            return
        }
        try {
            listener?.let { shakeListener ->
                // Acceleration per axis in units of g
                val x: Double = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
                val y: Double = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
                val z: Double = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()

                // Example: readings 20, 10 and 9.81 give about 2.04, 1.02 and 1.0 g, a magnitude
                // near 2.49, which is above 2.3, so j() is called; a device at rest gives about
                // 1.0.
                val gForce = sqrt(x * x + y * y + z * z)

                if (gForce > SHAKE_THRESHOLD) {
                    shakeListener.j()
                }
            }

        } catch (throwable: Throwable) {
            Q5.a_2.a(this, throwable)
        }
    }

    companion object {
        private const val SHAKE_THRESHOLD = 2.3
    }
}
