/*
 * Application entry point that Hilt injects with a sync scheduler and a worker factory, hands that
 * factory to WorkManager through its configuration, and requests periodic sync at startup.
 */
package cl.bralerex.bjjcrft

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import cl.bralerex.bjjcrft.sync.SyncScheduler
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class BjjCrftApp : Hilt_BjjCrftApp(), Configuration.Provider {

    @Inject
    lateinit var syncScheduler: SyncScheduler

    /** WorkManager builds SyncWorker through Hilt's factory, which supplies its SyncRepository. */
    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate(), where the Hilt-generated superclass injects fields; calling
        // it earlier would hit an uninitialized lateinit.
        syncScheduler.schedulePeriodicSync()
    }
}
