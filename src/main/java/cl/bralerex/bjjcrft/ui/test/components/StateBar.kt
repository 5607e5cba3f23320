/*
 * Renders a full-width coloured banner whose background colour and uppercase Spanish label are
 * both chosen from the current ProtocolState.
 */
package cl.bralerex.bjjcrft.ui.test.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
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
import cl.bralerex.bjjcrft.domain.model.ProtocolState
import cl.bralerex.bjjcrft.ui.theme.StateRecovery
import cl.bralerex.bjjcrft.ui.theme.StateRest
import cl.bralerex.bjjcrft.ui.theme.StateTransition
import cl.bralerex.bjjcrft.ui.theme.StateWork
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun StateBar(state: ProtocolState, modifier: Modifier = Modifier) {
    // The when is used as an expression with no else, so it must name every ProtocolState case.
    // Adding a case stops this compiling until it is given a colour and label here.
    val (color, label) = when (state) {
        ProtocolState.WORK -> StateWork to "TRABAJO"
        ProtocolState.REST -> StateRest to "DESCANSO"
        ProtocolState.TRANSITION -> StateTransition to "TRANSICIÓN"
        ProtocolState.RECOVERY -> StateRecovery to "RECUPERACIÓN"
    }

    // The caller's modifier comes first, with full width, the fixed 44.dp height and the rounded
    // background appended after it.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .background(color, RoundedCornerShape(10.dp)),
        contentAlignment = Alignment.Center,
    ) {
        // The text is white for every state.
        Text(
            text = label,
            color = White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
