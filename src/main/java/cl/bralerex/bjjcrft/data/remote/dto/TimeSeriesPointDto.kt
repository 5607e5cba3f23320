/*
 * Holds one time-series sample as read from JSON. Only timestamp_ms is required, and every other
 * field is null when its key is absent.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeSeriesPointDto(
    @Json(name = "timestamp_ms") val timestampMs: Long,

    val stage: Int? = null,
    val sequence: Int? = null,

    @Json(name = "guard_pass") val guardPass: Int? = null,
    val state: String? = null,
    @Json(name = "hr_bpm") val hrBpm: Int? = null,
    @Json(name = "rr_ms") val rrMs: String? = null,
    @Json(name = "acc_x") val accX: Float? = null,
    @Json(name = "acc_y") val accY: Float? = null,
    @Json(name = "acc_z") val accZ: Float? = null,
    @Json(name = "gyro_x") val gyroX: Float? = null,
    @Json(name = "gyro_y") val gyroY: Float? = null,
    @Json(name = "gyro_z") val gyroZ: Float? = null,
)
