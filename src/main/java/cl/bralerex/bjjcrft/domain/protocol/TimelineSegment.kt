/*
 * Holds one stretch of the protocol timeline: its millisecond bounds, stage, sequence positions,
 * cadence, state and pass counts.
 */
package cl.bralerex.bjjcrft.domain.protocol

import cl.bralerex.bjjcrft.domain.model.ProtocolState

/**
 * A single entry in the protocol timeline.
 */
data class TimelineSegment(
    val startMs: Long,
    val endMs: Long,
    val stage: Int,
    val globalSequence: Int,
    val sequenceInStage: Int,
    val cadence: Int,
    val state: ProtocolState,
    val passesAtStart: Int,
    val passesInSegment: Int
) {
    /**
     * Recomputed on each read and never stored.
     */
    val durationMs: Long get() = endMs - startMs
}
