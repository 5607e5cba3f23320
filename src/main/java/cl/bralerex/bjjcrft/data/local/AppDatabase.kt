/*
 * Room database over the sessions, time-series and events tables, with Room generating the
 * implementation and the three DAO accessors; at schema version 2 with export on, so changing an
 * entity needs a version bump and a migration.
 */
package cl.bralerex.bjjcrft.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import cl.bralerex.bjjcrft.data.local.dao.EventDao
import cl.bralerex.bjjcrft.data.local.dao.SessionDao
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity

@Database(
    entities = [
        SessionEntity::class,
        TimeSeriesEntity::class,
        EventEntity::class,
    ],
    version = 2,
    exportSchema = true,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun sessionDao(): SessionDao
    abstract fun timeSeriesDao(): TimeSeriesDao
    abstract fun eventDao(): EventDao
}
