/*
 * Formats two millisecond counts as minutes and seconds and stacks them, using a monospaced font
 * so the digits keep their width as the time changes.
 */
package cl.bralerex.bjjcrft.ui.test.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import cl.bralerex.bjjcrft.ui.theme.White

/**
 * Elapsed time large, the protocol's total below it, both as mm:ss with whole seconds.
 */
@Composable
fun TimerDisplay(elapsedMs: Long, totalMs: Long, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = formatMmSs(elapsedMs),
            color = White,
            fontSize = 44.sp,
            fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace,
        )
        Text(
            text = "/ ${formatMmSs(totalMs)}",
            color = White.copy(alpha = 0.5f),
            fontSize = 14.sp,
            fontFamily = FontFamily.Monospace,
        )
    }
}

private fun formatMmSs(ms: Long): String {
    // Negative input is clamped to zero before integer division drops the milliseconds; for
    // example 125999 ms gives 125 s, shown as "02:05". Minutes are not capped at 59, so 6000000 ms
    // shows "100:00".
    val totalSec = ms.coerceAtLeast(0) / 1000
    return "%02d:%02d".format(totalSec / 60, totalSec % 60)
}
