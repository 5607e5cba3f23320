/*
 * Room access to per-session time-series samples: bulk insert, a live ordered Flow, offset-paged
 * reads for upload, a row count, and heart-rate aggregates.
 */
package cl.bralerex.bjjcrft.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface TimeSeriesDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBatch(rows: List<TimeSeriesEntity>)

    /**
     * Orders by timestamp only, so rows with equal timestamps have no fixed order here, unlike
     * getBatchForSync.
     */
    @Query("SELECT * FROM time_series WHERE session_uuid = :uuid ORDER BY timestamp_ms ASC")
    fun getBySession(uuid: String): Flow<List<TimeSeriesEntity>>

    /**
     * Offset paging; e.g. limit 500, offset 1000 returns rows 1001–1500. Rows with equal
     * timestamps keep their id order, so pages neither repeat nor skip a row.
     */
    @Query("SELECT * FROM time_series WHERE session_uuid = :uuid ORDER BY timestamp_ms ASC, id ASC LIMIT :limit OFFSET :offset")
    suspend fun getBatchForSync(uuid: String, limit: Int, offset: Int): List<TimeSeriesEntity>

    /**
     * Lets a pager find its last offset, e.g. 1,250 rows at limit 500 need offsets 0, 500 and
     * 1000.
     */
    @Query("SELECT COUNT(*) FROM time_series WHERE session_uuid = :uuid")
    suspend fun countBySession(uuid: String): Int

    /**
     * Rows with null hr_bpm are excluded; when none remain, MAX and AVG below return null, hence
     * the nullable returns.
     */
    @Query("SELECT MAX(hr_bpm) FROM time_series WHERE session_uuid = :uuid AND hr_bpm IS NOT NULL")
    suspend fun getMaxHr(uuid: String): Int?

    @Query("SELECT AVG(hr_bpm) FROM time_series WHERE session_uuid = :uuid AND hr_bpm IS NOT NULL")
    suspend fun getMeanHr(uuid: String): Double?
}
