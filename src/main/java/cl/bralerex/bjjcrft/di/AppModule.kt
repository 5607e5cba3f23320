/*
 * Provides one Preferences DataStore for the whole app, created with the application context. The
 * @Singleton scope matters because DataStore allows only one active instance per file in a
 * process, and a second instance on the same file fails when it is used.
 */
package cl.bralerex.bjjcrft.di

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /** One store for the session token and user, shared by AuthRepository and AuthInterceptor. */
    @Provides
    @Singleton
    fun provideDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("bjj_crft_prefs") }
}
