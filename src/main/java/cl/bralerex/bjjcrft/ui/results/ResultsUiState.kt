/*
 * Holds the results screen state: a session and its events, with isLoading true until both are
 * fetched.
 */
package cl.bralerex.bjjcrft.ui.results

import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity

data class ResultsUiState(
    val session: SessionEntity? = null,
    val events: List<EventEntity> = emptyList(),
    val timeSeriesCount: Int = 0,
    val isLoading: Boolean = true,
)
