/*
 * Reads the session identifier from the navigation arguments and loads that session and its events
 * once, when the ViewModel is created. The screen observes the read-only uiState and sees loading
 * until the single coroutine publishes one complete state.
 */
package cl.bralerex.bjjcrft.ui.results

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ResultsViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sessionRepository: SessionRepository,
) : ViewModel() {

    /**
     * A missing argument falls back to an empty string, which is still passed to the repository.
     */
    private val sessionUuid: String = savedStateHandle.get<String>("sessionUuid") ?: ""

    private val _uiState = MutableStateFlow(ResultsUiState())
    val uiState: StateFlow<ResultsUiState> = _uiState.asStateFlow()

    init {
        loadResults()
    }

    private fun loadResults() {
        viewModelScope.launch {
            val session = sessionRepository.getSession(sessionUuid)
            // Takes only the first list the flow emits, so later changes to the events do not
            // reach the screen.
            val events = sessionRepository.getEvents(sessionUuid).first()

            // Builds a new state, so any field not passed here keeps its default.
            _uiState.value = ResultsUiState(
                session = session,
                events = events,
                isLoading = false,
            )
        }
    }
}
