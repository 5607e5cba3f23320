/*
 * Pre-test screen state: the loaded athletes, the chosen athlete, and load progress or error.
 */
package cl.bralerex.bjjcrft.ui.pretest

import cl.bralerex.bjjcrft.data.remote.dto.AthleteDto

data class PreTestUiState(
    val athletes: List<AthleteDto> = emptyList(),
    val selectedAthlete: AthleteDto? = null,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
)
