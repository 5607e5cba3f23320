/*
 * Declares the backend endpoints as Retrofit suspend functions, each decoding its reply body into
 * the ApiResponse envelope, so callers check isSuccess before reading data. Paths are relative and
 * resolve against the base URL of the Retrofit instance that builds this interface.
 */
package cl.bralerex.bjjcrft.data.remote

import cl.bralerex.bjjcrft.data.remote.dto.ApiResponse
import cl.bralerex.bjjcrft.data.remote.dto.AthleteDto
import cl.bralerex.bjjcrft.data.remote.dto.EventBatchDto
import cl.bralerex.bjjcrft.data.remote.dto.LoginData
import cl.bralerex.bjjcrft.data.remote.dto.LoginRequest
import cl.bralerex.bjjcrft.data.remote.dto.SessionDto
import cl.bralerex.bjjcrft.data.remote.dto.TimeSeriesBatchDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    @POST("api/login")
    suspend fun login(@Body request: LoginRequest): ApiResponse<LoginData>

    @GET("api/athletes")
    suspend fun getAthletes(): ApiResponse<List<AthleteDto>>

    @GET("api/athletes/{id}")
    suspend fun getAthlete(@Path("id") id: Int): ApiResponse<AthleteDto>

    @POST("api/sessions")
    suspend fun createSession(@Body session: SessionDto): ApiResponse<SessionDto>

    /**
     * The uuid argument fills {uuid}, so each batch is posted under one session's string
     * identifier; the reply payload stays untyped as Any.
     */
    @POST("api/sessions/{uuid}/events")
    suspend fun uploadEvents(
        @Path("uuid") uuid: String,
        @Body batch: EventBatchDto
    ): ApiResponse<Any>

    @POST("api/sessions/{uuid}/timeseries")
    suspend fun uploadTimeSeries(
        @Path("uuid") uuid: String,
        @Body batch: TimeSeriesBatchDto
    ): ApiResponse<Any>
}
