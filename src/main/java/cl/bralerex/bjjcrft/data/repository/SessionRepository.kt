/*
 * Stores training sessions with their time-series samples and events through three DAOs, returning
 * read streams as Flows and doing writes as suspend calls. A session row is created with a start
 * stamp, rows and events are added under its UUID, and finalizing later fills in end time, results
 * and heart-rate max and mean taken from the stored time series. Rows inserted after finalizing do
 * not change those figures.
 */
package cl.bralerex.bjjcrft.data.repository

import cl.bralerex.bjjcrft.data.local.dao.EventDao
import cl.bralerex.bjjcrft.data.local.dao.SessionDao
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class SessionRepository @Inject constructor(
    private val sessionDao: SessionDao,
    private val timeSeriesDao: TimeSeriesDao,
    private val eventDao: EventDao,
) {
    /**
     * Timestamps are stored as UTC text with second precision, so calls within the same second
     * give equal strings, and the fixed-width pattern sorts in time order.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        .withZone(ZoneOffset.UTC)

    fun getAllSessions(): Flow<List<SessionEntity>> = sessionDao.getAll()

    fun observeSession(uuid: String): Flow<SessionEntity?> = sessionDao.observeByUuid(uuid)

    suspend fun getSession(uuid: String): SessionEntity? = sessionDao.getByUuid(uuid)

    suspend fun createLocalSession(
        sessionUuid: String,
        athleteId: Int,
        sensorId: String? = null,
    ): SessionEntity {
        // startTimeUtc and createdAt share one timestamp.
        val now = formatter.format(Instant.now())
        val session = SessionEntity(
            sessionUuid = sessionUuid,
            athleteId = athleteId,
            startTimeUtc = now,
            sensorId = sensorId,
            createdAt = now,
        )
        sessionDao.insert(session)
        return session
    }

    suspend fun finalizeSession(
        sessionUuid: String,
        stopReason: String,
        resultStage: Int,
        resultSequence: Int,
        resultGuardPasses: Int,
        totalDurationS: Double,
    ) {
        // An unknown UUID makes finalizing a silent no-op: nothing is written and no error is
        // raised.
        val session = sessionDao.getByUuid(sessionUuid) ?: return
        val maxHr = timeSeriesDao.getMaxHr(sessionUuid)
        // toInt truncates toward zero, e.g. a mean of 142.8 is stored as 142; a null result stays
        // null.
        val meanHr = timeSeriesDao.getMeanHr(sessionUuid)?.toInt()
        val now = formatter.format(Instant.now())
        // The existing row is copied, so fields not listed here, such as athleteId and
        // startTimeUtc, keep their values.
        sessionDao.update(
            session.copy(
                endTimeUtc = now,
                stopReason = stopReason,
                resultStage = resultStage,
                resultSequence = resultSequence,
                resultGuardPasses = resultGuardPasses,
                totalDurationS = totalDurationS,
                hrMax = maxHr,
                hrMean = meanHr,
            )
        )
    }

    suspend fun insertTimeSeriesBatch(rows: List<TimeSeriesEntity>) {
        timeSeriesDao.insertBatch(rows)
    }

    suspend fun insertEvent(event: EventEntity) {
        eventDao.insert(event)
    }

    fun getTimeSeries(sessionUuid: String): Flow<List<TimeSeriesEntity>> =
        timeSeriesDao.getBySession(sessionUuid)

    fun getEvents(sessionUuid: String): Flow<List<EventEntity>> =
        eventDao.getBySession(sessionUuid)
}
