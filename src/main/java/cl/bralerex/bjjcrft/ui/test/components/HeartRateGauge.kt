/*
 * Shows a heart-rate readout as a heart icon, the BPM number and a label, stacked and centred. The
 * shown number eases toward each new reading over 300 ms, and its colour comes from hrColor
 * applied to that animated value.
 */
package cl.bralerex.bjjcrft.ui.test.components

import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun HeartRateGauge(
    heartRate: Int,
    modifier: Modifier = Modifier,
) {
    // The first composition shows heartRate directly; later changes animate from the currently
    // shown value, so a jump from 100 to 160 passes through yellow before orange.
    val animatedHr by animateIntAsState(
        targetValue = heartRate,
        animationSpec = tween(durationMillis = 300),
        label = "hr",
    )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(
            imageVector = Icons.Default.Favorite,
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = BrandRed,
        )

        Text(
            text = if (animatedHr > 0) animatedHr.toString() else "--",
            color = hrColor(animatedHr),
            fontSize = 48.sp,
            fontWeight = FontWeight.Bold,
        )

        Text(
            text = "BPM",
            color = White.copy(alpha = 0.6f),
            fontSize = 14.sp,
        )
    }
}

// Colour band for the current heart rate; dimmed when no reading is available.
@Composable
private fun hrColor(hr: Int): Color = when {
    hr <= 0 -> White.copy(alpha = 0.4f)
    // Upper bounds are exclusive: 119 is green, 120 yellow, 150 orange, 175 and above red.
    hr < 120 -> Color(0xFF4CAF50)
    hr < 150 -> Color(0xFFFFC107)
    hr < 175 -> Color(0xFFFF9800)
    else -> BrandRed
}
