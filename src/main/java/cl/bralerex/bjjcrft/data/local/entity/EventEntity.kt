/*
 * Room row for one timestamped event of a session, linked by an indexed session_uuid, with an
 * optional value and its own sync flag.
 */
package cl.bralerex.bjjcrft.data.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The default id 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "events")
data class EventEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "session_uuid", index = true)
    val sessionUuid: String,

    @ColumnInfo(name = "timestamp_ms")
    val timestampMs: Long,

    @ColumnInfo(name = "event_type")
    val eventType: String,

    @ColumnInfo(name = "event_value")
    val eventValue: String? = null,

    @ColumnInfo(name = "synced_to_server")
    val syncedToServer: Boolean = false,
)
