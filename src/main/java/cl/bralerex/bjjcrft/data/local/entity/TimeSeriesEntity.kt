package cl.bralerex.bjjcrft.data.local.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

// ─── time_series ────────────────────────────────────────────────────────────

@Entity(
    tableName = "time_series",
    indices = [Index("sessionUuid", "timestampMs")]
)
/**
 * One sample row; id 0 lets Room assign the key. The (sessionUuid, timestampMs) index serves
 * per-session time queries. No foreign key is declared, so deleting a session leaves these rows.
 */
data class TimeSeriesEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val sessionUuid: String,
    val timestampMs: Long,
    val stage: Int? = null,
    val sequence: Int? = null,
    val guardPass: Int? = null,
    val state: String? = null,
    val hrBpm: Int? = null,
    val rrMs: String? = null,
    val accX: Float? = null,            // acelerómetro eje X
    val accY: Float? = null,            // acelerómetro eje Y
    val accZ: Float? = null,            // acelerómetro eje Z
    val gyroX: Float? = null,           // giroscopio eje X
    val gyroY: Float? = null,           // giroscopio eje Y
    val gyroZ: Float? = null,           // giroscopio eje Z
)
