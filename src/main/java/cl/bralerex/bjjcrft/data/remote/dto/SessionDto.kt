/*
 * Describes one training session as exchanged in JSON, with @Json mapping each property to its
 * snake_case key. Only sessionUuid, athleteId and startTimeUtc must be present, while
 * protocolVersion falls back to a fixed label and every other property falls back to null.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionDto(
    @Json(name = "session_uuid")       val sessionUuid: String,
    @Json(name = "athlete_id")         val athleteId: Int,
    @Json(name = "protocol_version")   val protocolVersion: String = "BJJ-CRFT v1",
    @Json(name = "start_time_utc")     val startTimeUtc: String,
    @Json(name = "end_time_utc")       val endTimeUtc: String? = null,
    @Json(name = "stop_reason")        val stopReason: String? = null,
    @Json(name = "result_stage")       val resultStage: Int? = null,
    @Json(name = "result_sequence")    val resultSequence: Int? = null,
    @Json(name = "result_guard_passes") val resultGuardPasses: Int? = null,
    @Json(name = "total_duration_s")   val totalDurationS: Double? = null,
    @Json(name = "hr_max")             val hrMax: Int? = null,
    @Json(name = "hr_mean")            val hrMean: Int? = null,
    @Json(name = "sensor_id")          val sensorId: String? = null,
    val notes: String? = null,
)
