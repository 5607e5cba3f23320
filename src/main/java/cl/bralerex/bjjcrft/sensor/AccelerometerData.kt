/*
 * One accelerometer reading: three axis values and a millisecond timestamp.
 */
package cl.bralerex.bjjcrft.sensor

data class AccelerometerData(
    val x: Float,
    val y: Float,
    val z: Float,
    val timestampMs: Long
)
