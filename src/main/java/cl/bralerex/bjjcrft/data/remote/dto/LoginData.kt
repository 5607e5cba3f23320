/*
 * Holds the six fields of a login response; the @Json names map snake_case JSON keys onto
 * camelCase properties.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginData(
  val token: String,
  @Json(name = "user_id") val userId: Int,
  @Json(name = "first_name") val firstName: String,
  @Json(name = "last_name") val lastName: String,
  val email: String,
  val role: String,
)
