/*
 * Uploads stored sessions to the remote API in three stages: metadata, time-series rows in pages,
 * then events. Each stage is skipped when its flag on the passed SessionEntity is already set, and
 * the code reads those flags from that object rather than from the database. syncAll calls
 * syncSession for each session the DAO returns. A stage is marked done in the DAO only after its
 * API response reports success, and a failed response throws, so the later stages for that session
 * do not run.
 */
package cl.bralerex.bjjcrft.data.repository

import cl.bralerex.bjjcrft.data.local.dao.EventDao
import cl.bralerex.bjjcrft.data.local.dao.SessionDao
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import cl.bralerex.bjjcrft.data.remote.ApiService
import cl.bralerex.bjjcrft.data.remote.dto.EventBatchDto
import cl.bralerex.bjjcrft.data.remote.dto.EventPointDto
import cl.bralerex.bjjcrft.data.remote.dto.SessionDto
import cl.bralerex.bjjcrft.data.remote.dto.TimeSeriesBatchDto
import cl.bralerex.bjjcrft.data.remote.dto.TimeSeriesPointDto

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

/**
 * SyncRepository handles uploading completed session data to the
 * API in correct order:
 *   1. Session metadata
 *   2. Time series batches
 *   3. Events
 *
 * Timeseries upload uses batches of TIMESERIES_BATCH_SIZE rows.
 * Tracks timeseries_synced and events_synced independently.
 * Each sub-sync can fail/retry without re-uploading the other.
 */
@Singleton
class SyncRepository @Inject constructor(
    private val apiService: ApiService,
    private val sessionDao: SessionDao,
    private val timeSeriesDao: TimeSeriesDao,
    private val eventDao: EventDao
) {
    /**
     * With 1,200 rows for a session, the loop sends three requests of 500, 500 and 200 rows.
     */
    companion object {
        /** Rows per timeseries upload request. */
        private const val TIMESERIES_BATCH_SIZE = 500
    }

    /** Sync all unsynced sessions. Returns the number of sessions synced. */
    suspend fun syncAll(): Int {
        val unsynced = sessionDao.getUnsynced()

        // Counts only sessions whose syncSession returned without throwing, and an empty list
        // returns 0.
        var synced = 0
        for (session in unsynced) {
            try {
                syncSession(session)
                synced++
            } catch (e: Exception) {
                Timber.e(e, "Failed to sync session %s", session.sessionUuid)
            }
        }
        return synced
    }

    /**
     * Sync a single session.
     * Session metadata sync is tracked independently from
     * timeseries/events sync, so a failure in one doesn't lose the other.
     */
    suspend fun syncSession(session: SessionEntity) {
        val uuid = session.sessionUuid

        // Step 1: Session metadata
        if (!session.syncedToServer) {
            val sessionDto = SessionDto(
                sessionUuid = uuid,
                athleteId = session.athleteId,
                protocolVersion = session.protocolVersion,
                startTimeUtc = session.startTimeUtc,
                endTimeUtc = session.endTimeUtc,
                stopReason = session.stopReason,
                resultStage = session.resultStage,
                resultSequence = session.resultSequence,
                resultGuardPasses = session.resultGuardPasses,
                totalDurationS = session.totalDurationS,
                hrMax = session.hrMax,
                hrMean = session.hrMean,
                sensorId = session.sensorId,
                notes = session.notes
            )

            // The exception below reaches syncAll before markSessionSynced runs, so the metadata
            // stays flagged unsynced and is sent again on the next call.
            val resp = apiService.createSession(sessionDto)
            if (!resp.isSuccess) {
                throw Exception("Session sync failed: ${resp.message}")
            }
            sessionDao.markSessionSynced(uuid)
            Timber.d("Session %s synced to server", uuid)
        }

        // Step 2: Time series (chunked)
        if (!session.timeseriesSynced) {
            // The count is read once, before the loop, and sets how far the offset may advance.
            val totalCount = timeSeriesDao.countBySession(uuid)
            Timber.d("Timeseries to sync for %s: %d rows", uuid, totalCount)

            var offset = 0
            while (offset < totalCount) {
                // The offset grows by the rows actually returned, so a short page does not skip
                // any rows.
                val batch = timeSeriesDao.getBatchForSync(uuid, TIMESERIES_BATCH_SIZE, offset)
                // An empty page ends the loop early if fewer rows come back than were counted. The
                // time series is then still marked synced.
                if (batch.isEmpty()) break

                val batchDto = TimeSeriesBatchDto(
                    data = batch.map { ts ->
                        TimeSeriesPointDto(
                            timestampMs = ts.timestampMs,
                            stage = ts.stage,
                            sequence = ts.sequence,
                            guardPass = ts.guardPass,
                            state = ts.state,
                            hrBpm = ts.hrBpm,
                            rrMs = ts.rrMs,
                            accX = ts.accX,
                            accY = ts.accY,
                            accZ = ts.accZ,
                            gyroX = ts.gyroX,
                            gyroY = ts.gyroY,
                            gyroZ = ts.gyroZ
                        )
                    }
                )

                val tsResp = apiService.uploadTimeSeries(uuid, batchDto)
                if (!tsResp.isSuccess) {
                    // The offset is kept only in memory, so a retry starts again at 0 and re-sends
                    // the pages that were already accepted.
                    throw Exception("Timeseries batch sync failed at offset $offset: ${tsResp.message}")
                }

                offset += batch.size
                Timber.d("Timeseries batch uploaded: %d / %d for %s", offset, totalCount, uuid)
            }

            // Also reached when totalCount is 0, which marks the time series synced without
            // sending any request.
            sessionDao.markTimeseriesSynced(uuid)
            Timber.d("All timeseries synced for %s (%d rows)", uuid, totalCount)
        }

        // Step 3: Events (one request)
        if (!session.eventsSynced) {
            // Only events not yet marked are sent. If there are none, no request is made, but the
            // session's events flag is still set below.
            val unsyncedEvents = eventDao.getUnsyncedBySession(uuid)
            if (unsyncedEvents.isNotEmpty()) {
                val eventDto = EventBatchDto(
                    data = unsyncedEvents.map { ev ->
                        EventPointDto(
                            timestampMs = ev.timestampMs,
                            eventType = ev.eventType,
                            eventValue = ev.eventValue
                        )
                    }
                )

                val evResp = apiService.uploadEvents(uuid, eventDto)
                if (!evResp.isSuccess) {
                    throw Exception("Events sync failed: ${evResp.message}")
                }

                // Marks events by session uuid, so it covers this session's events rather than
                // only the rows in the list sent.
                eventDao.markSynced(uuid)
                Timber.d("Events synced for %s (%d events)", uuid, unsyncedEvents.size)
            }
            // Runs whether or not any events were sent, so a session with no pending events is
            // still marked complete.
            sessionDao.markEventsSynced(uuid)
        }
    }
}
