package cl.bralerex.bjjcrft.domain.model

/**
 * Snapshot of the protocol that ProtocolEngine publishes on each tick.
 */
data class ProtocolStatus(
    val phase: ProtocolPhase = ProtocolPhase.IDLE,
    val currentStage: Int = 0,
    val currentSequence: Int = 0,
    val sequenceInStage: Int = 0,
    val currentGuardPass: Int = 0,
    val maxGuardPasses: Int = 0,
    val cadence: Int = 0,
    val state: ProtocolState = ProtocolState.WORK,
    val elapsedMs: Long = 0L,
    val stageElapsedMs: Long = 0L,
    val totalDurationMs: Long = 0L,
) {
    /** Share of the protocol elapsed, 0 to 1; 0 while no total is known. */
    val progressFraction: Float
        get() = if (totalDurationMs > 0) (elapsedMs.toFloat() / totalDurationMs).coerceIn(0f, 1f) else 0f
}
