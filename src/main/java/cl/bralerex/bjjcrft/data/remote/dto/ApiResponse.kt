/*
 * Generic reply envelope: a required status, plus an optional payload, message and total.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiResponse<T>(
    val status: String,
    val data: T? = null,
    val message: String? = null,
    val total: Int? = null
) {
    val isSuccess: Boolean get() = status == "success"
}
