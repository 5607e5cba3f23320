package cl.bralerex.bjjcrft.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

// ─── time_series ────────────────────────────────────────────────────────────

@Entity(
    tableName = "time_series",
    indices = [Index("session_uuid", "timestamp_ms")]
)
/**
 * One sample row; id 0 lets Room assign the key. The (session_uuid, timestamp_ms) index serves
 * per-session time queries. No foreign key is declared, so deleting a session leaves these rows.
 */
data class TimeSeriesEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(name = "session_uuid") val sessionUuid: String,
    @ColumnInfo(name = "timestamp_ms") val timestampMs: Long,
    @ColumnInfo(name = "stage") val stage: Int? = null,
    @ColumnInfo(name = "sequence") val sequence: Int? = null,
    @ColumnInfo(name = "guard_pass") val guardPass: Int? = null,
    @ColumnInfo(name = "state") val state: String? = null,
    @ColumnInfo(name = "hr_bpm") val hrBpm: Int? = null,
    @ColumnInfo(name = "rr_ms") val rrMs: String? = null,
    @ColumnInfo(name = "acc_x") val accX: Float? = null,            // acelerómetro eje X
    @ColumnInfo(name = "acc_y") val accY: Float? = null,            // acelerómetro eje Y
    @ColumnInfo(name = "acc_z") val accZ: Float? = null,            // acelerómetro eje Z
    @ColumnInfo(name = "gyro_x") val gyroX: Float? = null,           // giroscopio eje X
    @ColumnInfo(name = "gyro_y") val gyroY: Float? = null,           // giroscopio eje Y
    @ColumnInfo(name = "gyro_z") val gyroZ: Float? = null,           // giroscopio eje Z
)
