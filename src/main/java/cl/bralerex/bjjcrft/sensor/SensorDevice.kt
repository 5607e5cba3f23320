/*
 * A sensor device; rssi defaults to zero and isSimulated to false.
 */
package cl.bralerex.bjjcrft.sensor

data class SensorDevice(
    val id: String,
    val name: String,
    val rssi: Int = 0,
    val isSimulated: Boolean = false
)
