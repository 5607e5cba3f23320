/*
 * Room access to session rows keyed by session_uuid, each with three separate sync flags: the
 * session itself, its time series and its events. getUnsynced picks up a session while any flag is
 * still 0, and each mark method sets one flag, so partial uploads are tracked separately.
 */
package cl.bralerex.bjjcrft.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(session: SessionEntity)

    /**
     * Updates an existing row matched by the entity's primary key; a missing row is not inserted.
     */
    @Update
    suspend fun update(session: SessionEntity)

    @Query("SELECT * FROM sessions WHERE session_uuid = :uuid")
    suspend fun getByUuid(uuid: String): SessionEntity?

    @Query("SELECT * FROM sessions WHERE session_uuid = :uuid")
    fun observeByUuid(uuid: String): Flow<SessionEntity?>

    /**
     * Newest first; the Flow emits again whenever the sessions table changes.
     */
    @Query("SELECT * FROM sessions ORDER BY created_at DESC")
    fun getAll(): Flow<List<SessionEntity>>

    /**
     * E.g. a session with synced_to_server 1, timeseries_synced 0 and events_synced 1 is still
     * returned.
     */
    @Query("SELECT * FROM sessions WHERE synced_to_server = 0 OR timeseries_synced = 0 OR events_synced = 0")
    suspend fun getUnsynced(): List<SessionEntity>

    @Query("UPDATE sessions SET synced_to_server = 1 WHERE session_uuid = :uuid")
    suspend fun markSessionSynced(uuid: String)

    @Query("UPDATE sessions SET timeseries_synced = 1 WHERE session_uuid = :uuid")
    suspend fun markTimeseriesSynced(uuid: String)

    @Query("UPDATE sessions SET events_synced = 1 WHERE session_uuid = :uuid")
    suspend fun markEventsSynced(uuid: String)
}
