/*
 * An email and password pair that Moshi turns into JSON.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginRequest(
    val email: String,
    val password: String,
)
