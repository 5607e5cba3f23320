/*
 * Renders the history of recorded test sessions from HistoryViewModel's state, plus a button that
 * starts a new test. HistoryScreen collects uiState and picks one of three bodies: a spinner while
 * loading, an empty-state message when there are no sessions, or a lazy list of SessionCard rows.
 * Tapping a card hands that session's sessionUuid to onSessionClick. Each card shows a completion
 * icon, the start time converted to local time, stage, guard passes, duration and heart-rate
 * figures, and ends with a SyncIcon that summarizes three sync flags.
 */
package cl.bralerex.bjjcrft.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.CloudDone
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.StopCircle
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import cl.bralerex.bjjcrft.ui.theme.BrandAccent
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.StateWork
import cl.bralerex.bjjcrft.ui.theme.White
import cl.bralerex.bjjcrft.ui.util.utcToLocal

@Composable
fun HistoryScreen(
    onSessionClick: (String) -> Unit,
    onNewTest: () -> Unit,
    model: HistoryViewModel = hiltViewModel(),
) {
    // The delegate reads the current uiState value, and each new emission recomposes the screen.
    val state by model.uiState.collectAsState()

    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text("Historial de Sesiones", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineMedium)
        Spacer(Modifier.height(8.dp))
        // The count reads sessions.size whether or not isLoading is set, so it shows whatever list
        // the state holds during loading.
        Text("${state.sessions.size} sesiones registradas", color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(20.dp))

        if (state.isLoading) {
            // weight(1f) makes this middle area take the leftover height in every branch, which
            // keeps the button pinned at the bottom.
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BrandRed)
            }
        } else if (state.sessions.isEmpty()) {
            Box(Modifier.fillMaxWidth().weight(1f), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Sin sesiones aún", color = White.copy(alpha = 0.5f), style = MaterialTheme.typography.titleMedium)
                    Spacer(Modifier.height(8.dp))
                    Text("Ejecuta tu primer test BJJ-CRFT", color = White.copy(alpha = 0.3f), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
                }
            }
        } else {
            LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // Each card's click forwards only the session's UUID, not the whole entity.
                items(state.sessions) { session ->
                    SessionCard(session) { onSessionClick(session.sessionUuid) }
                }
            }
        }

        Spacer(Modifier.height(16.dp))
        // The button sits outside the loading, empty and list branches, so it is shown in all
        // three states.
        Button(
            onClick = onNewTest,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) {
            Icon(Icons.Filled.PlayArrow, contentDescription = null)
            Spacer(Modifier.width(8.dp))
            Text("Repetir test")
        }
    }
}

@Composable
fun SessionCard(session: SessionEntity, onClick: () -> Unit) {
    // Only the exact string "completed" counts as completed; any other stopReason, including null,
    // gets the stop icon and the red tint.
    val isCompleted = session.stopReason == "completed"
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = BrandAccent.copy(alpha = 0.3f)),
    ) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = if (isCompleted) Icons.Filled.CheckCircle else Icons.Filled.StopCircle,
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                tint = if (isCompleted) StateWork else BrandRed,
            )
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text(utcToLocal(session.startTimeUtc), fontWeight = FontWeight.SemiBold, fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.titleSmall)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // A null stage is rendered as "E?" rather than being hidden.
                    Text("E${session.resultStage ?: "?"}", color = BrandRed, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodySmall)
                    // A null pass count is rendered as 0 passes.
                    Text("${session.resultGuardPasses ?: 0} pasadas", color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
                    // The duration appears only when totalDurationS is non-null. For example, 125
                    // gives mins 2 and secs 5, shown as "2:05". Minutes are not capped at an hour,
                    // so 3700 shows as "61:40".
                    session.totalDurationS?.let { dur ->
                        val mins = (dur / 60).toInt(); val secs = (dur % 60).toInt()
                        Text("$mins:${"%02d".format(secs)}", color = White.copy(alpha = 0.6f), fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.bodySmall)
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Each heart-rate figure is left out on its own when null, so this row can
                    // show one, both or neither value.
                    session.hrMax?.let { Text("FC max: $it", color = White.copy(alpha = 0.4f), style = MaterialTheme.typography.bodySmall) }
                    session.hrMean?.let { Text("FC media: $it", color = White.copy(alpha = 0.4f), style = MaterialTheme.typography.bodySmall) }
                }
            }
            SyncIcon(session)
        }
    }
}

@Composable
private fun SyncIcon(entity: SessionEntity) {
    // The three flags cover the session itself, its timeseries and its events; allSynced needs all
    // three to be true.
    val allSynced = entity.syncedToServer && entity.timeseriesSynced && entity.eventsSynced
    val anySynced = entity.syncedToServer || entity.timeseriesSynced || entity.eventsSynced

    // allSynced is tested first because it implies anySynced, and otherwise the partial-upload
    // icon would be chosen. If all three flags are false, the cloud-off icon is used.
    val (icon, tint) = when {
        allSynced -> Icons.Filled.CloudDone to StateWork
        anySynced -> Icons.Filled.CloudUpload to White.copy(alpha = 0.5f)
        else -> Icons.Filled.CloudOff to White.copy(alpha = 0.3f)
    }

    Icon(
        imageVector = icon,
        contentDescription = when {
            allSynced -> "Sincronizado"
            anySynced -> "Sincronizando"
            else -> "Sin sincronizar"
        },
        modifier = Modifier.size(24.dp),
        tint = tint,
    )
}
