package cl.bralerex.bjjcrft.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "sessions")
data class SessionEntity(
    @PrimaryKey val sessionUuid: String,   // UUID
    val athleteId: Int,
    val protocolVersion: String = "BJJ-CRFT v1",
    val startTimeUtc: String,
    val endTimeUtc: String? = null,
    val stopReason: String? = null,
    val resultStage: Int? = null,
    val resultSequence: Int? = null,
    val resultGuardPasses: Int? = null,
    val totalDurationS: Double? = null,
    val hrMax: Int? = null,
    val hrMean: Int? = null,
    val sensorId: String? = null,
    val notes: String? = null,
    val syncedToServer: Boolean = false,
    // tracking por tipo de dato
    val timeseriesSynced: Boolean = false,
    val eventsSynced: Boolean = false,
    // Meta
    val createdAt: String
)
