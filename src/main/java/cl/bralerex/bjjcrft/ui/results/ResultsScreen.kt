/*
 * Shows one test session loaded by ResultsViewModel: a summary of its outcome and measures, then
 * its event log, with buttons to open the history or start a new test. The screen only formats
 * what the state holds, checking loading first, then a missing session, then drawing the list.
 * Nullable session fields fall back to "?", 0 or "--", so an incomplete session still renders.
 * eventLabel turns event types into Spanish labels, and ResultRow draws each summary line.
 */
package cl.bralerex.bjjcrft.ui.results

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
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
import cl.bralerex.bjjcrft.domain.model.StopReason
import cl.bralerex.bjjcrft.domain.protocol.ProtocolDefinition
import cl.bralerex.bjjcrft.ui.theme.BrandAccent
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.StateWork
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun ResultsScreen(
    onNavigateToHistory: () -> Unit,
    onNewTest: () -> Unit,
    viewModel: ResultsViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    val session = state.session

    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Box(Modifier.fillMaxWidth().weight(1f)) {
            when {
                state.isLoading -> CircularProgressIndicator(color = BrandRed, modifier = Modifier.align(Alignment.Center))
                // A null session once loading has ended is shown as not found rather than as an
                // empty summary.
                session == null -> Text("Sesión no encontrada", color = BrandRed, modifier = Modifier.align(Alignment.Center))
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The summary is a single item at the head of the LazyColumn, so it scrolls
                    // together with the events.
                    item {
                        // stopReason is compared as a string with the enum's value; any other
                        // value, null included, counts as stopped and is shown in red.
                        val completed = session.stopReason == StopReason.COMPLETED.value
                        Text(
                            if (completed) "Test completado" else "Test detenido",
                            color = if (completed) StateWork else BrandRed,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.headlineSmall,
                        )
                        Spacer(Modifier.height(12.dp))
                        // Each field falls back in its own way: a null stage shows "E?", while a
                        // null sequence shows 0 before the slash and TOTAL_SEQUENCES after it.
                        ResultRow("Etapa", "E${session.resultStage ?: "?"}")
                        ResultRow("Secuencia", "${session.resultSequence ?: 0}/${ProtocolDefinition.TOTAL_SEQUENCES}")
                        ResultRow("Pasadas de guardia", "${session.resultGuardPasses ?: 0}")
                        // Seconds become m:ss with the minutes uncapped; for example 125 seconds
                        // give 125 / 60 = 2 and 125 % 60 = 5, shown as "2:05".
                        ResultRow("Duración", session.totalDurationS?.let { "%d:%02d".format(it.toInt() / 60, it.toInt() % 60) } ?: "--")
                        ResultRow("FC máx", session.hrMax?.let { "$it bpm" } ?: "--")
                        ResultRow("FC media", session.hrMean?.let { "$it bpm" } ?: "--")
                        Spacer(Modifier.height(12.dp))
                        Text("Eventos (${state.events.size})", fontWeight = FontWeight.Bold)
                    }
                    // Each timestamp is cut from milliseconds to whole seconds and shown as mm:ss;
                    // 754000 ms becomes 754 s, shown as "12:34". A value, when present, follows
                    // after a colon.
                    items(state.events) { event ->
                        val seconds = event.timestampMs / 1000
                        Text(
                            "%02d:%02d  %s%s".format(seconds / 60, seconds % 60, eventLabel(event.eventType), event.eventValue?.let { ": $it" } ?: ""),
                            color = White.copy(alpha = 0.8f),
                        )
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        OutlinedButton(onClick = onNavigateToHistory, modifier = Modifier.fillMaxWidth().height(48.dp)) {
            Text("VER HISTORIAL", color = White)
        }
        Spacer(Modifier.height(8.dp))
        Button(
            onClick = onNewTest,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) { Text("NUEVO TEST", fontWeight = FontWeight.Bold, color = White) }
    }
}

/**
 * Maps the known event types to Spanish labels; an unknown type is shown as its raw string.
 */
private fun eventLabel(type: String): String = when (type) {
    "comment" -> "Comentario"
    "lactate" -> "Lactato (mmol/L)"
    "rpe" -> "RPE"
    "stop" -> "Stop"
    else -> type
}

/**
 * One label and value line on a tinted, rounded background. The trailing 6 dp spacer separates the
 * rows, because they all sit in one list item and the list's 8 dp spacing applies only between
 * items.
 */
@Composable
private fun ResultRow(label: String, value: String) {
    Row(
        Modifier.fillMaxWidth().background(BrandAccent.copy(alpha = 0.3f), RoundedCornerShape(8.dp)).padding(12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(label, color = White.copy(alpha = 0.7f))
        Text(value, color = White, fontWeight = FontWeight.Bold)
    }
    Spacer(Modifier.height(6.dp))
}
