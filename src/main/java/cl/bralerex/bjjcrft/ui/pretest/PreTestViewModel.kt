/*
 * Loads the athlete list for the pre-test screen and tracks which athlete is selected, exposing
 * both through one StateFlow. Loading starts at construction and can be retried by calling
 * loadAthletes again. Selection changes happen at once and leave the list untouched.
 */
package cl.bralerex.bjjcrft.ui.pretest

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.data.remote.dto.AthleteDto
import cl.bralerex.bjjcrft.data.repository.AthleteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class PreTestViewModel @Inject constructor(
    private val athleteRepository: AthleteRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(PreTestUiState())
    val uiState: StateFlow<PreTestUiState> = _uiState.asStateFlow()

    init {
        loadAthletes()
    }

    fun loadAthletes() {
        viewModelScope.launch {
            // Resetting errorMessage here means a retry shows only the new outcome.
            _uiState.value = _uiState.value.copy(isLoading = true, errorMessage = null)

            // getAthletes returns a Result. On success the list is replaced. On failure the old
            // list is kept, and a fixed message is used when the error has none.
            athleteRepository.getAthletes()
                .onSuccess { athletes ->
                    _uiState.value = _uiState.value.copy(
                        athletes = athletes,
                        isLoading = false,
                    )
                }
                .onFailure { error ->
                    _uiState.value = _uiState.value.copy(
                        isLoading = false,
                        errorMessage = error.message ?: "Error al cargar atletas",
                    )
                }
        }
    }

    fun selectAthlete(athlete: AthleteDto) {
        _uiState.value = _uiState.value.copy(selectedAthlete = athlete)
    }

    fun clearSelection() {
        _uiState.value = _uiState.value.copy(selectedAthlete = null)
    }
}
