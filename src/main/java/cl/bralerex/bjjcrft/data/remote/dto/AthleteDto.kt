/*
 * Holds one athlete record as it appears in JSON, mapping snake_case keys onto properties.
 */
package cl.bralerex.bjjcrft.data.remote.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id, firstName and lastName are required; every other property falls back to null when its
 * key is absent.
 */
@JsonClass(generateAdapter = true)
data class AthleteDto(
    val id: Int,
    @Json(name = "first_name") val firstName: String,
    @Json(name = "last_name") val lastName: String,
    val email: String? = null,
    @Json(name = "birth_date") val birthDate: String? = null,
    val gender: String? = null,
    @Json(name = "weight_kg") val weightKg: Double? = null,
    @Json(name = "height_cm") val heightCm: Double? = null,
    @Json(name = "belt_rank") val beltRank: String? = null,
    @Json(name = "years_practice") val yearsPractice: Double? = null,
    val category: String? = null,
    val notes: String? = null,
)
