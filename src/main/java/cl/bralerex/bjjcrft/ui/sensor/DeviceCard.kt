/*
 * Draws one discovered sensor as a full-width card that keeps no state: a Bluetooth icon, the
 * device's name above its id, and its signal strength in dBm at the right edge. The whole card is
 * clickable and forwards the tap unchanged to onClick.
 */
package cl.bralerex.bjjcrft.ui.sensor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bluetooth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import cl.bralerex.bjjcrft.sensor.SensorDevice
import cl.bralerex.bjjcrft.ui.theme.BrandAccent
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

/** One discovered sensor; a tap connects to it. */
@Composable
fun DeviceCard(device: SensorDevice, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrandAccent.copy(alpha = 0.3f)),
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon is decorative, so it has no content description; the name text carries the
            // meaning.
            Icon(Icons.Filled.Bluetooth, contentDescription = null, tint = BrandRed)
            Spacer(Modifier.width(12.dp))
            // weight(1f) lets the name column take all the free width, which pushes the signal
            // reading to the right edge however long the name is.
            Column(Modifier.weight(1f)) {
                Text(device.name, fontWeight = FontWeight.SemiBold, color = White)
                Text(device.id, color = White.copy(alpha = 0.5f), style = MaterialTheme.typography.bodySmall)
            }
            // rssi is shown as received, with no rounding or bounds; values closer to zero mean a
            // stronger signal.
            Text("${device.rssi} dBm", color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
        }
    }
}
