/*
 * Wraps a list of time-series points under the JSON key data.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeSeriesBatchDto(
    val data: List<TimeSeriesPointDto>,
)
