package cl.bralerex.bjjcrft.domain.protocol

import cl.bralerex.bjjcrft.domain.model.StopReason

/**
 * Result snapshot produced when a test completes or is stopped.
 */
data class TestResult(
    val stopReason: StopReason,
    val resultStage: Int,
    val resultSequence: Int,
    val resultGuardPasses: Int,
    val totalDurationS: Double,
)
