/*
 * Renders the protocol test screen from the view model's state, choosing the body by protocol
 * phase. While idle it shows a start button; while running it shows the stage, progress, timer,
 * heart rate and counters; during recovery it shows heart rate, elapsed time and a skip button.
 * The back key and the STOP button both open one confirmation dialog, and only its confirm button
 * calls stopTest. The event button, event sheet and snackbar are layered over the body in a Box
 * and follow flags held by the view model. When the phase becomes FINISHED, the session UUID is
 * passed to onTestFinished.
 */
package cl.bralerex.bjjcrft.ui.test

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import cl.bralerex.bjjcrft.domain.model.ProtocolPhase
import cl.bralerex.bjjcrft.domain.model.ProtocolStatus
import cl.bralerex.bjjcrft.domain.model.StopReason
import cl.bralerex.bjjcrft.domain.protocol.ProtocolDefinition
import cl.bralerex.bjjcrft.ui.events.EventMarkerSheet
import cl.bralerex.bjjcrft.ui.test.components.HeartRateGauge
import cl.bralerex.bjjcrft.ui.test.components.StageIndicator
import cl.bralerex.bjjcrft.ui.test.components.StateBar
import cl.bralerex.bjjcrft.ui.test.components.TimerDisplay
import cl.bralerex.bjjcrft.ui.theme.BrandAccent
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.StateRecovery
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun TestExecutionScreen(
    onTestFinished: (String) -> Unit,
    viewModel: TestExecutionViewModel = hiltViewModel(),
) {
    // collectAsState recomposes the screen on each new state, and status is read once per
    // recomposition, so every branch below draws from the same snapshot.
    val uiState by viewModel.uiState.collectAsState()
    val status = uiState.protocolStatus
    // Held with remember, so it survives recomposition but not recreation of the activity; both
    // stop paths set it instead of stopping directly.
    var showStopDialog by remember { mutableStateOf(false) }
    // Set once the user starts the test; not read anywhere else
    var hasStarted by remember { mutableStateOf(false) }

    // Handle back press during test
    BackHandler(enabled = status.phase == ProtocolPhase.RUNNING) {
        // Back is intercepted only while RUNNING; in IDLE or RECOVERY the default back handling
        // applies.
        showStopDialog = true
    }

    // Navigate when finished
    LaunchedEffect(status.phase) {
        // The effect is keyed on phase, so it runs once per phase change, and onTestFinished fires
        // once on entering FINISHED, using the sessionUuid current at that moment.
        if (status.phase == ProtocolPhase.FINISHED) {
            onTestFinished(uiState.sessionUuid)
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            when (status.phase) {
                // The flag is set before startTest is called, in the same click.
                ProtocolPhase.IDLE -> IdleContent(onStart = { hasStarted = true; viewModel.startTest() })
                // RunningContent extends ColumnScope, so it must stay a direct child of this
                // Column; its weighted spacer depends on that.
                ProtocolPhase.RUNNING -> RunningContent(
                    status = status,
                    heartRate = uiState.heartRate,
                    onStop = { showStopDialog = true },
                )
                // Recovery shows status.elapsedMs, the same field the running timer uses,
                // formatted as mm:ss.
                ProtocolPhase.RECOVERY -> RecoveryContent(
                    heartRate = uiState.heartRate,
                    elapsedMs = status.elapsedMs,
                    onSkip = viewModel::skipRecovery,
                )
                else -> {}
            }
        }

        // Event FAB
        if (status.phase == ProtocolPhase.RUNNING || status.phase == ProtocolPhase.RECOVERY) {
            // Placed at the Box's bottom end, so it floats over the body; it only flips the view
            // model's sheet flag.
            FloatingActionButton(
                onClick = viewModel::toggleEventSheet,
                modifier = Modifier.align(Alignment.BottomEnd).padding(24.dp),
                containerColor = BrandRed,
                contentColor = White,
            ) { Icon(Icons.Default.Edit, contentDescription = "Marcar evento") }
        }

        // Event sheet
        if (uiState.showEventSheet) {
            // Whether the sheet is open belongs to the view model, so dismissing it and picking an
            // event both go through it.
            EventMarkerSheet(onDismiss = viewModel::dismissEventSheet, onEventSelected = viewModel::addEvent)
        }

        // Confirmation snackbar
        uiState.eventConfirmation?.let { msg ->
            Snackbar(modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp)) { Text(msg) }
        }

        // Stop dialog
        if (showStopDialog) {
            // Tapping outside or CONTINUAR only closes the dialog; only DETENER ends the test,
            // with StopReason.STOPPED. The dialog does not depend on phase, so it stays open if
            // the phase changes underneath it.
            AlertDialog(
                onDismissRequest = { showStopDialog = false },
                title = { Text("Detener Test") },
                text = { Text("El test va a finalizar de todas maneras, solo que marca que se detuvo.") },
                confirmButton = {
                    TextButton(onClick = { showStopDialog = false; viewModel.stopTest(StopReason.STOPPED) }) {
                        Text("DETENER", color = BrandRed, fontWeight = FontWeight.Bold)
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showStopDialog = false }) { Text("CONTINUAR") }
                },
            )
        }
    }
}

/**
 * Static start view; the only thing it does is call onStart from the round button.
 */
@Composable
private fun IdleContent(onStart: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("BJJ-CRFT", color = BrandRed, fontSize = 36.sp, fontWeight = FontWeight.Bold)
        Text("Protocolo listo para iniciar", color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.height(48.dp))
        // A fixed 120dp square clipped to a circle gives the large round START target.
        Button(
            onClick = onStart, modifier = Modifier.size(120.dp), shape = CircleShape,
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) {
            Text("START", fontSize = 18.sp, fontWeight = FontWeight.Bold, color = White)
        }
        Spacer(Modifier.height(16.dp))
        Text("Presiona para iniciar el test", color = White.copy(alpha = 0.4f), style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * Draws straight into the caller's Column, from top to bottom: stage, progress, state bar, timer
 * with heart rate, counters and STOP.
 */
@Composable
private fun ColumnScope.RunningContent(status: ProtocolStatus, heartRate: Int, onStop: () -> Unit) {
    // Top: Stage indicator
    StageIndicator(stage = status.currentStage)

    Spacer(Modifier.height(16.dp))

    // Progress bar
    LinearProgressIndicator(
        progress = { status.progressFraction },
        modifier = Modifier.fillMaxWidth().height(6.dp),
        color = BrandRed, trackColor = White.copy(alpha = 0.1f),
    )

    Spacer(Modifier.height(20.dp))

    // State bar
    StateBar(state = status.state)

    Spacer(Modifier.height(24.dp))

    // Center: Timer + HR
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both times come from the same ProtocolStatus, so elapsed and total stay consistent.
        TimerDisplay(elapsedMs = status.elapsedMs, totalMs = status.totalDurationMs)
        HeartRateGauge(heartRate = heartRate)
    }

    Spacer(Modifier.height(32.dp))

    // Metrics row
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top,
    ) {
        // Shown as current over the constant total, for example sequence 3 appears as "3/"
        // followed by TOTAL_SEQUENCES.
        MetricBox(label = "Secuencia", value = "${status.currentSequence}/${ProtocolDefinition.TOTAL_SEQUENCES}")
        MetricBox(label = "Pasadas", value = status.currentGuardPass.toString())
        // Cadence is shown as a count per minute with a "/min" suffix.
        MetricBox(label = "Cadencia", value = "${status.cadence}/min")
    }

    // The weight is a ColumnScope modifier; it takes the leftover height and pushes STOP to the
    // bottom edge.
    Spacer(Modifier.weight(1f))

    // Bottom: Stop button
    OutlinedButton(
        onClick = onStop,
        modifier = Modifier.fillMaxWidth().height(52.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = BrandRed),
    ) { Text("STOP", fontWeight = FontWeight.Bold, fontSize = 16.sp) }
}

/**
 * Centered recovery view; onSkip is the view model's skipRecovery, passed in by reference.
 */
@Composable
private fun RecoveryContent(heartRate: Int, elapsedMs: Long, onSkip: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("RECUPERACIÓN", color = StateRecovery, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("Capturando datos de recuperación", color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodyMedium)
        Spacer(Modifier.height(32.dp))
        HeartRateGauge(heartRate = heartRate)
        Spacer(Modifier.height(32.dp))
        Text(formatTime(elapsedMs), color = White.copy(alpha = 0.7f), fontSize = 24.sp, fontFamily = FontFamily.Monospace)
        Spacer(Modifier.height(48.dp))
        Button(
            onClick = onSkip, modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) { Text("SKIP RECOVERY", fontWeight = FontWeight.Bold, fontSize = 16.sp) }
    }
}

/**
 * One labelled counter tile, with the value large and monospaced above a faint label.
 */
@Composable
private fun MetricBox(label: String, value: String) {
    Column(
        modifier = Modifier
            .background(BrandAccent.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(value, color = White, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        Text(label, color = White.copy(alpha = 0.5f), fontSize = 12.sp)
    }
}

private fun formatTime(ms: Long): String {
    // Integer division drops the milliseconds: 125999 ms gives 125 s, shown as "02:05". Minutes
    // are not wrapped into hours, so 3600000 ms shows "60:00".
    val totalSec = ms / 1000; return "%02d:%02d".format(totalSec / 60, totalSec % 60)
}
