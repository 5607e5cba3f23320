/*
 * Provides the Room database as one app-wide instance stored in the file bjj_crft.db, and hands
 * out its three DAOs from that instance.
 */
package cl.bralerex.bjjcrft.di

import android.content.Context
import androidx.room.Room
import cl.bralerex.bjjcrft.data.local.AppDatabase
import cl.bralerex.bjjcrft.data.local.dao.EventDao
import cl.bralerex.bjjcrft.data.local.dao.SessionDao
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "bjj_crft.db").build()

    /**
     * The DAO providers carry no scope, so each injection calls the accessor again.
     * AppDatabase_Impl still returns the same cached DAO every time.
     */
    @Provides
    fun provideSessionDao(db: AppDatabase): SessionDao = db.sessionDao()

    @Provides
    fun provideTimeSeriesDao(db: AppDatabase): TimeSeriesDao = db.timeSeriesDao()

    @Provides
    fun provideEventDao(db: AppDatabase): EventDao = db.eventDao()
}
