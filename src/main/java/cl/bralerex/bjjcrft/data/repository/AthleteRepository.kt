/*
 * Fetches the athlete list through ApiService and wraps the outcome in a Result, so callers can
 * handle failure without catching exceptions.
 */
package cl.bralerex.bjjcrft.data.repository

import cl.bralerex.bjjcrft.data.remote.ApiService
import cl.bralerex.bjjcrft.data.remote.dto.AthleteDto
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AthleteRepository @Inject constructor(
    private val apiService: ApiService,
) {
    /**
     * A server error carries the server's message; a transport error carries the exception.
     */
    suspend fun getAthletes(): Result<List<AthleteDto>> {
        return try {
            val response = apiService.getAthletes()
            // A response flagged as a success but carrying null data still counts as a failure. If
            // the server sends no message, the fixed fallback text is used.
            if (response.isSuccess && response.data != null) {
                Result.success(response.data)
            } else {
                Result.failure(Exception(response.message ?: "Error al cargar atletas"))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
