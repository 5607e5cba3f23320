/*
 * Drives the heart-rate sensor setup from SensorViewModel's state: it asks for Bluetooth and
 * location permissions, lists found devices, shows the live rate once streaming, and offers
 * disconnect and continue. The search button only launches the permission request; the grant
 * result goes to onPermissionsResult, and what follows is up to the view model. The middle area
 * depends on connectionState: a gauge while streaming, the search button and device list while not
 * connected, and nothing for CONNECTED.
 */
package cl.bralerex.bjjcrft.ui.sensor

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.bralerex.bjjcrft.sensor.SensorConnectionState
import cl.bralerex.bjjcrft.ui.test.components.HeartRateGauge
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

/**
 * All three are requested together on each search; BLUETOOTH_SCAN and BLUETOOTH_CONNECT are
 * runtime permissions from Android 12, and fine location is needed for Bluetooth scanning on older
 * versions.
 */
private val SENSOR_PERMISSIONS = arrayOf(
    Manifest.permission.BLUETOOTH_SCAN,
    Manifest.permission.BLUETOOTH_CONNECT,
    Manifest.permission.ACCESS_FINE_LOCATION,
)

/**
 * The when lists every state and has no else, so a new SensorConnectionState value fails to
 * compile until it gets a label here.
 */
private fun stateLabel(state: SensorConnectionState): String = when (state) {
    SensorConnectionState.DISCONNECTED -> "Desconectado"
    SensorConnectionState.SCANNING -> "Buscando sensores..."
    SensorConnectionState.CONNECTING -> "Conectando..."
    SensorConnectionState.CONNECTED -> "Conectado"
    SensorConnectionState.STREAMING -> "Transmitiendo"
    SensorConnectionState.ERROR -> "Error"
}

@Composable
fun SensorScreen(
    onNavNext: () -> Unit,
    viewModel: SensorViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // The result map holds one entry per requested permission; all { it } is true only if every
    // one was granted, so a single refusal counts as denied.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { results -> viewModel.onPermissionsResult(results.values.all { it }) }
    // STREAMING counts as connected too, so the disconnect button shows in both states and the
    // search controls are hidden.
    val connected = state.connectionState == SensorConnectionState.CONNECTED ||
        state.connectionState == SensorConnectionState.STREAMING

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Sensor de frecuencia cardíaca", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        Text(stateLabel(state.connectionState), color = White.copy(alpha = 0.7f))
        state.connectedDevice?.let { Text(it.name, color = White, fontWeight = FontWeight.SemiBold) }
        state.errorMessage?.let {
            Spacer(Modifier.height(8.dp))
            Text(it, color = BrandRed)
        }
        Spacer(Modifier.height(16.dp))

        // STREAMING is checked first; in CONNECTED without streaming, neither the gauge nor the
        // search controls appear.
        if (state.connectionState == SensorConnectionState.STREAMING) {
            HeartRateGauge(heartRate = state.currentHr)
        } else if (!connected) {
            Button(
                onClick = { permissionLauncher.launch(SENSOR_PERMISSIONS) },
                enabled = state.connectionState != SensorConnectionState.SCANNING,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
            ) { Text("BUSCAR SENSORES", color = White) }
            Spacer(Modifier.height(16.dp))
            val devices = state.discoveredDevices
            LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                items(
                    count = devices.size,
                    contentType = ScanningContentItemsContentType(ScanningContentItemsKeyDefault(), devices),
                    itemContent = scanningContentItemContent(devices, viewModel::connectToDevice),
                )
            }
        }

        // This weighted spacer pushes the buttons to the bottom; while the list is shown, the list
        // and this spacer each take half of the free height.
        Spacer(Modifier.weight(1f))
        if (connected) {
            OutlinedButton(onClick = viewModel::disconnect, modifier = Modifier.fillMaxWidth()) {
                Text("DESCONECTAR", color = White)
            }
            Spacer(Modifier.height(8.dp))
        }
        // CONTINUAR is never disabled, so the next screen can be reached with no sensor connected.
        Button(
            onClick = onNavNext,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) { Text("CONTINUAR", fontWeight = FontWeight.Bold, color = White) }
    }
}
