/*
 * Contract for a sensor backend: it exposes connection state and the connected device as state
 * flows, and readings as heart rate, accelerometer and IMU flows, alongside scan, connect and
 * streaming controls.
 */
package cl.bralerex.bjjcrft.sensor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface SensorManager {
    val connectionState: StateFlow<SensorConnectionState>
    val connectedDevice: StateFlow<SensorDevice?>

    val heartRate: Flow<HeartRateData>
    val accelerometer: Flow<AccelerometerData>
    val imu: Flow<ImuData>

    suspend fun startScan(): Flow<SensorDevice>
    fun stopScan()
    suspend fun connect(device: SensorDevice)
    suspend fun disconnect()
    suspend fun startStreaming()
    suspend fun stopStreaming()
}
