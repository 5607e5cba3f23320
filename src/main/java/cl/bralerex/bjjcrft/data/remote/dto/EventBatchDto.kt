/*
 * Wraps a list of event points under a single data key.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventBatchDto(val data: List<EventPointDto>)
