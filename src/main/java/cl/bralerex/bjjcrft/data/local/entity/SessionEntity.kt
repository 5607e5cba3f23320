/*
 * Maps one recorded session to a row of the Room table "sessions", keyed by a string UUID that the
 * caller supplies rather than a generated id; end time, stop reason, results and heart-rate
 * summaries default to null.
 */
package cl.bralerex.bjjcrft.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Start time, end time and creation time are stored as strings, not numbers; the three sync flags
 * all start false and are kept separately, so a session's time series can be marked synced while
 * its events are not.
 */
@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey @ColumnInfo(name = "session_uuid") val sessionUuid: String,   // UUID
    @ColumnInfo(name = "athlete_id") val athleteId: Int,
    @ColumnInfo(name = "protocol_version") val protocolVersion: String = "BJJ-CRFT v1",
    @ColumnInfo(name = "start_time_utc") val startTimeUtc: String,
    @ColumnInfo(name = "end_time_utc") val endTimeUtc: String? = null,
    @ColumnInfo(name = "stop_reason") val stopReason: String? = null,
    @ColumnInfo(name = "result_stage") val resultStage: Int? = null,
    @ColumnInfo(name = "result_sequence") val resultSequence: Int? = null,
    @ColumnInfo(name = "result_guard_passes") val resultGuardPasses: Int? = null,
    @ColumnInfo(name = "total_duration_s") val totalDurationS: Double? = null,
    @ColumnInfo(name = "hr_max") val hrMax: Int? = null,
    @ColumnInfo(name = "hr_mean") val hrMean: Int? = null,
    @ColumnInfo(name = "sensor_id") val sensorId: String? = null,
    @ColumnInfo(name = "notes") val notes: String? = null,
    @ColumnInfo(name = "synced_to_server") val syncedToServer: Boolean = false,
    // tracking por tipo de dato
    @ColumnInfo(name = "timeseries_synced") val timeseriesSynced: Boolean = false,
    @ColumnInfo(name = "events_synced") val eventsSynced: Boolean = false,
    // Meta
    @ColumnInfo(name = "created_at") val createdAt: String
)
