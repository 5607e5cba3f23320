/*
 * Keeps one immutable SensorUiState snapshot for the sensor screen and publishes it read-only
 * through uiState. Three coroutines started at construction copy connection state, the connected
 * device and heart rate from sensorManager into the snapshot for the ViewModel's lifetime. The
 * public actions (permission result, scan, connect, disconnect) launch in the same scope and write
 * their own fields. Failures are logged and shown as Spanish text in errorMessage.
 */
package cl.bralerex.bjjcrft.ui.sensor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.sensor.SensorDevice
import cl.bralerex.bjjcrft.sensor.SensorManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class SensorViewModel @Inject constructor(
    private val sensorManager: SensorManager,
) : ViewModel() {
    /**
     * Each writer copies the current snapshot and changes only its own fields, so fields written
     * by other coroutines are kept.
     */
    private val _uiState = MutableStateFlow(SensorUiState())
    val uiState: StateFlow<SensorUiState> = _uiState.asStateFlow()

    /**
     * collect suspends until the flow ends, so each stream needs its own launch; in a single
     * coroutine the second and third collects would never start.
     */
    init {
        viewModelScope.launch {
            sensorManager.connectionState.collect { connectionState ->
                _uiState.value = _uiState.value.copy(connectionState = connectionState)
            }
        }

        viewModelScope.launch {
            sensorManager.connectedDevice.collect { device ->
                _uiState.value = _uiState.value.copy(connectedDevice = device)
            }
        }

        viewModelScope.launch {
            sensorManager.heartRate.collect { heartRate ->
                _uiState.value = _uiState.value.copy(currentHr = heartRate.hrBpm)
            }
        }
    }

    fun onPermissionsResult(granted: Boolean) {
        // A denied result sets the explanatory message, and a granted one clears any earlier
        // message.
        _uiState.value =
            _uiState.value.copy(
                permissionsGranted = granted,
                errorMessage =
                    if (!granted) {
                        "Se requieren permisos de Bluetooth y ubicación para buscar sensores"
                    } else {
                        null
                    },
            )
        if (granted) {
            startScan()
        }
    }

    fun startScan() {
        viewModelScope.launch {
            // Clears results from any previous scan before the new flow emits.
            _uiState.value =
                _uiState.value.copy(
                    discoveredDevices = emptyList(),
                    errorMessage = null,
                )

            try {
                sensorManager
                    .startScan()
                    .catch { e ->
                        Timber.e(e, "Scan error")
                        _uiState.value =
                            _uiState.value.copy(
                                errorMessage = "Error al escanear: ${e.message}",
                            )
                    }
                    .collect { device ->
                        val currentDevices = _uiState.value.discoveredDevices
                        // Deduplicates by id. If id "A" is emitted twice, the second emission is
                        // ignored and the first SensorDevice object stays in the list.
                        if (currentDevices.none { it.id == device.id }) {
                            _uiState.value =
                                _uiState.value.copy(
                                    discoveredDevices = currentDevices + device,
                                )
                        }
                    }
            } catch (e: Exception) {
                Timber.e(e, "Scan failed")
                _uiState.value =
                    _uiState.value.copy(
                        errorMessage = "Error al escanear: ${e.message}",
                    )
            }
        }
    }

    fun connectToDevice(device: SensorDevice) {
        viewModelScope.launch {
            try {
                sensorManager.connect(device)
                // Reached only if connect returns normally. If connect throws, streaming is
                // skipped and the error is shown.
                sensorManager.startStreaming()
            } catch (e: Exception) {
                Timber.e(e, "Connect failed")
                _uiState.value =
                    _uiState.value.copy(
                        errorMessage = "Error al conectar: ${e.message}",
                    )
            }
        }
    }

    fun disconnect() {
        viewModelScope.launch {
            sensorManager.disconnect()
            // Shows 0 after disconnecting, but the heart-rate collector started in init still
            // overwrites currentHr whenever heartRate emits.
            _uiState.value = _uiState.value.copy(currentHr = 0)
        }
    }
}
