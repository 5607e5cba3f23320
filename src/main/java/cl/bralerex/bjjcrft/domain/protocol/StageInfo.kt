/*
 * Describes one stage's cadence and its range of global sequence numbers.
 */
package cl.bralerex.bjjcrft.domain.protocol

data class StageInfo(
    val stage: Int,
    val cadence: Int,
    val sequences: Int,
    val startSeq: Int,
    val endSeq: Int,
)
