/*
 * One heart rate reading in bpm, with RR intervals in milliseconds and a timestamp.
 */
package cl.bralerex.bjjcrft.sensor

data class HeartRateData(
    val hrBpm: Int,
    val rrIntervalsMs: List<Int>,
    val timestampMs: Long
)
