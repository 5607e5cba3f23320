/*
 * One IMU reading: three accelerometer axes, three gyroscope axes and a timestamp.
 */
package cl.bralerex.bjjcrft.sensor

data class ImuData(
    val accX: Float,
    val accY: Float,
    val accZ: Float,
    val gyroX: Float,
    val gyroY: Float,
    val gyroZ: Float,
    val timestampMs: Long
)
