package cl.bralerex.bjjcrft.ui.sensor

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cl.bralerex.bjjcrft.sensor.SensorDevice

// Item content for the list of discovered devices: a card per device followed by a spacer.
internal fun scanningContentItemContent(
        items: List<SensorDevice>,
        onDeviceClick: (SensorDevice) -> Unit,
    ): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
            val device = items[index]
            DeviceCard(device, { onDeviceClick(device) })
            Spacer(modifier = Modifier.height(8.dp))
        }
