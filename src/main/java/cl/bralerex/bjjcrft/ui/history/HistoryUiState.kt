package cl.bralerex.bjjcrft.ui.history

import cl.bralerex.bjjcrft.data.local.entity.SessionEntity

/**
 * isLoading stays true until the first list arrives.
 */
data class HistoryUiState(
    val sessions: List<SessionEntity> = emptyList(),
    val isLoading: Boolean = true,
)
