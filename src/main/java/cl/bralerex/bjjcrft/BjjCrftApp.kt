package cl.bralerex.bjjcrft

import android.app.Application
import cl.bralerex.bjjcrft.sync.SyncScheduler
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class BjjCrftApp : Application() {

    @Inject
    lateinit var syncScheduler: SyncScheduler

    override fun onCreate() {
        super.onCreate()
        // Hilt injects fields during super.onCreate(), so syncScheduler is only usable afterwards.
        syncScheduler.schedulePeriodicSync()
    }
}
