/*
 * Holds the sensor screen state. It starts disconnected with no devices found, no connected
 * device, a currentHr of 0, no error and permissions not granted.
 */
package cl.bralerex.bjjcrft.ui.sensor

import cl.bralerex.bjjcrft.sensor.SensorConnectionState
import cl.bralerex.bjjcrft.sensor.SensorDevice

data class SensorUiState(
    val connectionState: SensorConnectionState = SensorConnectionState.DISCONNECTED,
    val discoveredDevices: List<SensorDevice> = emptyList(),
    val connectedDevice: SensorDevice? = null,
    val currentHr: Int = 0,
    val errorMessage: String? = null,
    val permissionsGranted: Boolean = false,
)
