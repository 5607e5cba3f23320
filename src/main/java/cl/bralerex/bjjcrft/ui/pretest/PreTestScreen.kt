/*
 * Lists athletes from PreTestViewModel and lets the user pick one before starting a test. The
 * middle area shows exactly one of three things, checked in order: a spinner while loading, an
 * error with a retry that reloads, or the athlete list. Tapping a card toggles its selection
 * through the view model, which holds the selected athlete. The bottom button stays disabled until
 * an athlete is chosen and then passes that athlete's id to onNavigateToTest.
 */
package cl.bralerex.bjjcrft.ui.pretest

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import cl.bralerex.bjjcrft.ui.theme.BrandAccent
import cl.bralerex.bjjcrft.ui.theme.BrandRed
import cl.bralerex.bjjcrft.ui.theme.White

@Composable
fun PreTestScreen(
    onNavigateToTest: (Int) -> Unit,
    viewModel: PreTestViewModel = hiltViewModel(),
) {
    val state by viewModel.uiState.collectAsState()
    // Read once per recomposition and shared by the cards and the button, so both compare against
    // the same selection.
    val selected = state.selectedAthlete

    Column(Modifier.fillMaxSize().padding(24.dp)) {
        Text("Selecciona un atleta", fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(16.dp))
        // weight(1f) gives the list all the height left after the title and button, so the start
        // button stays at the bottom however long the list is.
        Box(Modifier.fillMaxWidth().weight(1f)) {
            // Order matters: while isLoading is true the spinner shows even if errorMessage is
            // also set.
            when {
                state.isLoading -> CircularProgressIndicator(color = BrandRed, modifier = Modifier.align(Alignment.Center))
                state.errorMessage != null -> Column(
                    Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The fallback only satisfies the type checker; this branch is entered only
                    // when errorMessage is non-null.
                    Text(state.errorMessage ?: "", color = BrandRed)
                    Spacer(Modifier.height(12.dp))
                    OutlinedButton(onClick = viewModel::loadAthletes) { Text("REINTENTAR", color = White) }
                }
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Selection is matched by id, so after a reload the card whose id matches the
                    // selected athlete is still highlighted.
                    items(state.athletes) { athlete ->
                        val isSelected = athlete.id == selected?.id
                        Card(
                            modifier = Modifier.fillMaxWidth().clickable {
                                // Tapping the highlighted card clears the selection; tapping any
                                // other card passes that athlete to selectAthlete.
                                if (isSelected) viewModel.clearSelection() else viewModel.selectAthlete(athlete)
                            },
                            shape = RoundedCornerShape(12.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = if (isSelected) BrandRed else BrandAccent.copy(alpha = 0.3f),
                            ),
                        ) {
                            Column(Modifier.padding(16.dp)) {
                                Text("${athlete.firstName} ${athlete.lastName}", color = White, fontWeight = FontWeight.SemiBold)
                                // Only the non-null values among belt rank and category are shown,
                                // joined by a middle dot; for example ("Azul", null) shows just
                                // "Azul", and when both are null the second line is left out.
                                listOfNotNull(athlete.beltRank, athlete.category).takeIf { it.isNotEmpty() }?.let {
                                    Text(it.joinToString(" · "), color = White.copy(alpha = 0.6f), style = MaterialTheme.typography.bodySmall)
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(16.dp))
        // The let guard is needed because selected is nullable; the enabled flag already blocks
        // taps while it is null.
        Button(
            onClick = { selected?.let { onNavigateToTest(it.id) } },
            enabled = selected != null,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = BrandRed),
        ) {
            Text(
                if (selected != null) "INICIAR TEST: ${selected.firstName}" else "INICIAR TEST",
                fontWeight = FontWeight.Bold,
                color = White,
            )
        }
    }
}
