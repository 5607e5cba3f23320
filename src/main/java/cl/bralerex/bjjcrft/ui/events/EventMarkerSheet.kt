package cl.bralerex.bjjcrft.ui.events

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

/** The events addEvent knows: a type, its label and the hint of its value (null: no value). */
private val EVENT_TYPES = listOf(
    Triple("comment", "Comentario", "Texto"),
    Triple("lactate", "Lactato", "mmol/L"),
    Triple("rpe", "RPE", "Valor"),
    Triple("stop", "Stop", null),
)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EventMarkerSheet(
    onDismiss: () -> Unit,
    onEventSelected: (String, String?) -> Unit,
) {
    var type by remember { mutableStateOf(EVENT_TYPES.first()) }
    var value by remember { mutableStateOf("") }

    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Marcar evento", fontWeight = FontWeight.Bold)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                EVENT_TYPES.forEach { option ->
                    FilterChip(
                        selected = option == type,
                        onClick = { type = option; value = "" },
                        label = { Text(option.second) },
                    )
                }
            }
            type.third?.let { hint ->
                OutlinedTextField(
                    value = value,
                    onValueChange = { value = it },
                    label = { Text(hint) },
                    keyboardOptions = if (type.first == "comment") KeyboardOptions.Default
                    else KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    modifier = Modifier.fillMaxWidth(),
                )
            }
            Button(
                onClick = { onEventSelected(type.first, value.trim().ifEmpty { null }) },
                enabled = type.third == null || value.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
            ) { Text("GUARDAR", color = White) }
        }
    }
}
