/*
 * Checks that syncing runs through the app's real wiring: WorkManager jobs scheduled by
 * SyncScheduler and run by the app's worker factory, and the manual sync of MainViewModel with its
 * status messages. A MockWebServer on the configured API address answers every request with a
 * success envelope, so any failure comes from the local store. Failures are forced by dropping the
 * sessions table, which makes syncAll throw; the worker then asks for a retry and the view model
 * shows an error message and keeps the pending flag.
 */
package cl.bralerex.bjjcrft.sync

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.testing.TestListenableWorkerBuilder
import cl.bralerex.bjjcrft.BjjCrftApp
import cl.bralerex.bjjcrft.data.local.AppDatabase
import cl.bralerex.bjjcrft.data.remote.AuthInterceptor
import cl.bralerex.bjjcrft.data.repository.AuthRepository
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import cl.bralerex.bjjcrft.data.repository.SyncRepository
import cl.bralerex.bjjcrft.di.AppModule
import cl.bralerex.bjjcrft.di.DatabaseModule
import cl.bralerex.bjjcrft.di.NetworkModule
import cl.bralerex.bjjcrft.envelope
import cl.bralerex.bjjcrft.startApiServer
import cl.bralerex.bjjcrft.ui.navigation.MainViewModel
import cl.bralerex.bjjcrft.waitUntil
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val app: BjjCrftApp = ApplicationProvider.getApplicationContext()
    /**
     * Built per test instance on the fixed API port, which tearDown frees for the next test.
     */
    private val server = startApiServer(app).apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = envelope("""{"status":"success"}""")
        }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Stores one finished session with no time series and no events, so only its session record is
     * pending.
     */
    private fun finishedSession(db: AppDatabase, uuid: String) = runBlocking {
        val sessions = SessionRepository(db.sessionDao(), db.timeSeriesDao(), db.eventDao())
        sessions.createLocalSession(uuid, athleteId = 2)
        sessions.finalizeSession(uuid, "completed", 5, 26, 520, 992.93)
    }

    @Test
    fun enqueuedSyncRunsTheWorkerThroughTheAppsFactoryAndRetriesWhenSyncFails() {
        // WorkManager's instance is static and outlives Robolectric's application of an earlier
        // test: drop it and start this app again, so its start initializes WorkManager itself.
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        app.onCreate()
        val workManager = WorkManager.getInstance(app)
        // The app's start scheduled the periodic run.
        assertEquals(1, workManager.getWorkInfosForUniqueWork(SyncScheduler.PERIODIC_WORK_NAME).get().size)
        // The app's own database file, which the app's graph gives the worker.
        val db = DatabaseModule.provideDatabase(app)
        // Written to the same database file the worker's graph opens, so the worker finds this
        // session.
        finishedSession(db, "w1")

        // A validated network meets the work's constraint.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // syncNow enqueues the one-time unique work; waitUntil runs real time and the main looper
        // until WorkManager reports it SUCCEEDED.
        app.syncScheduler.syncNow()
        waitUntil {
            workManager.getWorkInfosForUniqueWork(SyncScheduler.ONE_TIME_WORK_NAME).get().single().state == WorkInfo.State.SUCCEEDED
        }
        // The first request the server got is the session record carrying the uuid w1.
        assertTrue(server.takeRequest().body.readUtf8().contains("\"session_uuid\":\"w1\""))
        val synced = runBlocking { db.sessionDao().getByUuid("w1") }!!
        // With no time series or events to send, one successful run sets all three sync flags.
        assertTrue(synced.syncedToServer && synced.timeseriesSynced && synced.eventsSynced)

        // A store that cannot be read makes syncAll throw: the worker asks for a retry.
        db.openHelper.writableDatabase.execSQL("DROP TABLE sessions")
        // Built with the app's worker factory, so it gets its dependencies as the enqueued run
        // did, and run directly with doWork instead of through WorkManager.
        val worker = TestListenableWorkerBuilder<SyncWorker>(app).setWorkerFactory(app.workerFactory).build()
        assertEquals(ListenableWorker.Result.retry(), runBlocking { worker.doWork() })
        db.close()
    }

    @Test
    fun syncNowReportsTheCountNothingPendingOrTheError() {
        // An in-memory database for this test alone, while the API client is assembled from the
        // app's modules.
        val db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build()
        val dataStore: androidx.datastore.core.DataStore<Preferences> = AppModule.provideDataStore(app)
        val api = NetworkModule.provideApiService(
            NetworkModule.provideRetrofit(app, NetworkModule.provideOkHttpClient(AuthInterceptor(dataStore)), NetworkModule.provideMoshi()),
        )
        // Each call builds a new view model over the same database and API.
        fun mainViewModel() = MainViewModel(
            SyncRepository(api, db.sessionDao(), db.timeSeriesDao(), db.eventDao()), AuthRepository(api, dataStore), db.sessionDao(),
        )
        // Starts a sync, waits until it has finished and left a message, and returns that message.
        fun MainViewModel.syncAndWait(): String {
            syncNow()
            waitUntil { !uiState.value.isSyncing && uiState.value.syncMessage != null }
            return uiState.value.syncMessage!!
        }

        finishedSession(db, "m1")
        val vm = mainViewModel()
        // The pending flag is read from the store, so the test waits for it before syncing.
        waitUntil { vm.uiState.value.hasPendingSync }
        // The message carries the count from syncAll, here 1.
        assertEquals("1 sesión(es) sincronizada(s)", vm.syncAndWait())
        assertFalse(vm.uiState.value.hasPendingSync)
        // With nothing pending, a second sync reports that text rather than a count.
        assertEquals("No hay sesiones pendientes", vm.syncAndWait())

        finishedSession(db, "m2")
        val failing = mainViewModel()
        waitUntil { failing.uiState.value.hasPendingSync }
        // Dropping the table after the pending flag is set makes the sync fail: the message starts
        // with "Error: " and the flag stays set.
        db.openHelper.writableDatabase.execSQL("DROP TABLE sessions")
        assertTrue(failing.syncAndWait().startsWith("Error: "))
        assertTrue(failing.uiState.value.hasPendingSync)
        db.close()
    }
}
