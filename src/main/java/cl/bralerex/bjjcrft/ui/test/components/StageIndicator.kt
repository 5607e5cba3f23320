/*
 * Draws a row of five equal-width rounded tiles labelled E1 to E5 that show progress through the
 * given stage number. Tiles before the stage are dimmed red. The matching tile is full red with
 * larger bold text. Later tiles are faint white.
 */
package cl.bralerex.bjjcrft.ui.test.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun StageIndicator(stage: Int, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 5 estaciones
        (1..5).forEach { stageId ->
            val isActive = stageId == stage
            // A stage outside 1..5 matches no tile: 0 or less leaves every tile upcoming, and 6 or
            // more marks all five as past.
            val isPast = stageId < stage

            val bgColor = when {
                isActive -> BrandRed
                isPast -> BrandRed.copy(alpha = 0.4f)
                else -> White.copy(alpha = 0.1f)
            }

            // weight(1f) splits the row's width evenly among the five tiles after the 6.dp gaps
            // between them.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(36.dp)
                    .background(bgColor, RoundedCornerShape(8.dp)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "E$stageId",
                    color = White,
                    fontSize = if (isActive) 16.sp else 13.sp,
                    fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
                )
            }
        }
    }
}
