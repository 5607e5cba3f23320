/*
 * Room access to per-session events: inserts replace on key conflict, reads are timestamp-ordered
 * live Flows, and sync pairs the unsynced query with markSynced for one session.
 */
package cl.bralerex.bjjcrft.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface EventDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: EventEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBatch(events: List<EventEntity>)

    @Query("SELECT * FROM events WHERE session_uuid = :uuid ORDER BY timestamp_ms ASC")
    fun getBySession(uuid: String): Flow<List<EventEntity>>

    @Query("SELECT * FROM events WHERE session_uuid = :uuid AND synced_to_server = 0")
    suspend fun getUnsyncedBySession(uuid: String): List<EventEntity>

    /**
     * Flags every event of the session, including any inserted after getUnsyncedBySession ran, so
     * call it only after those rows were uploaded.
     */
    @Query("UPDATE events SET synced_to_server = 1 WHERE session_uuid = :uuid")
    suspend fun markSynced(uuid: String)
}
