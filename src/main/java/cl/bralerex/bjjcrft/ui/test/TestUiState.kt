/*
 * Immutable screen state; every field has a default, so TestUiState() gives a blank starting
 * state.
 */
package cl.bralerex.bjjcrft.ui.test

import cl.bralerex.bjjcrft.domain.model.ProtocolStatus

data class TestUiState(
    val protocolStatus: ProtocolStatus = ProtocolStatus(),
    val heartRate: Int = 0,
    val sessionUuid: String = "",
    val isAudioReady: Boolean = false,
    val showEventSheet: Boolean = false,
    val eventConfirmation: String? = null,
)
