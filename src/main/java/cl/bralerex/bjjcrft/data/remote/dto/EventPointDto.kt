/*
 * Holds one timestamped event with a required type and an optional value.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only eventValue may be absent.
 */
@JsonClass(generateAdapter = true)
data class EventPointDto(
    @Json(name = "timestamp_ms") val timestampMs: Long,
    @Json(name = "event_type") val eventType: String,
    @Json(name = "event_value") val eventValue: String? = null,
)
