/*
 * Exercises the data layer against an in-memory Room database and a MockWebServer bound to the
 * app's configured API address, with the Retrofit service, OkHttp client and auth interceptor
 * built by the app's own module functions. SessionRepository creates and finalizes local sessions,
 * SyncRepository pushes each pending session in parts, and AuthRepository and AthleteRepository
 * share one ApiService. The DataStore given to AuthInterceptor and to AuthRepository is one
 * instance, so a token stored by login is the one the interceptor adds to later requests. setUp
 * builds the database and server for each test and tearDown releases them.
 */
package cl.bralerex.bjjcrft.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cl.bralerex.bjjcrft.data.local.AppDatabase
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity
import cl.bralerex.bjjcrft.data.remote.AuthInterceptor
import cl.bralerex.bjjcrft.data.repository.AthleteRepository
import cl.bralerex.bjjcrft.data.repository.AuthRepository
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import cl.bralerex.bjjcrft.data.repository.SyncRepository
import cl.bralerex.bjjcrft.di.AppModule
import cl.bralerex.bjjcrft.di.NetworkModule
import cl.bralerex.bjjcrft.envelope
import cl.bralerex.bjjcrft.startApiServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: AppDatabase
    private lateinit var server: MockWebServer
    private lateinit var sessions: SessionRepository
    private lateinit var dataStore: androidx.datastore.core.DataStore<Preferences>
    private lateinit var api: cl.bralerex.bjjcrft.data.remote.ApiService

    @Before
    fun setUp() {
        // A fresh in-memory database for each test, so uuids such as "a" or "s1" never meet rows
        // left by another test.
        db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
        sessions = SessionRepository(db.sessionDao(), db.timeSeriesDao(), db.eventDao())
        // startApiServer binds the host and port from api_base_url, so the Retrofit instance built
        // below from the same context sends its requests here.
        server = startApiServer(context)
        // Joined as the app's modules join them.
        dataStore = AppModule.provideDataStore(context)
        val moshi = NetworkModule.provideMoshi()
        val client = NetworkModule.provideOkHttpClient(AuthInterceptor(dataStore))
        api = NetworkModule.provideApiService(NetworkModule.provideRetrofit(context, client, moshi))
    }

    @After
    fun tearDown() {
        // Frees the fixed port so the next test's startApiServer can bind it again.
        server.shutdown()
        db.close()
    }

    /**
     * One row per value, one second apart (0, 1000, 2000 ms and so on), all in stage 1 with an
     * empty RR list; a null entry is a row with no heart rate.
     */
    private fun hrRows(uuid: String, vararg hr: Int?) = hr.mapIndexed { i, bpm ->
        TimeSeriesEntity(sessionUuid = uuid, timestampMs = i * 1000L, stage = 1, hrBpm = bpm, rrMs = "[]")
    }

    @Test
    fun finalizeSessionFillsResultsFromStoredRows() = runBlocking {
        sessions.createLocalSession("s1", athleteId = 3, sensorId = "dev")
        // Values 100, 150, null, 120: the expected max 150 and mean 123 show the null row is left
        // out of both, since counting it would give 370 / 4 = 92.
        sessions.insertTimeSeriesBatch(hrRows("s1", 100, 150, null, 120))
        // Positional arguments are stop reason, stage, sequence, guard passes and total seconds,
        // in the order the assertions below read them back.
        sessions.finalizeSession("s1", "stopped", 2, 4, 63, 201.5)

        val session = sessions.getSession("s1")!!
        assertEquals("stopped", session.stopReason)
        assertEquals(2, session.resultStage)
        assertEquals(4, session.resultSequence)
        assertEquals(63, session.resultGuardPasses)
        assertEquals(201.5, session.totalDurationS!!, 0.0)
        assertEquals(150, session.hrMax)
        assertEquals(123, session.hrMean) // 370 / 3, truncated
        assertNotNull(session.endTimeUtc)
        assertEquals("dev", session.sensorId)
        // An unknown uuid writes nothing.
        sessions.finalizeSession("nope", "stopped", 1, 1, 1, 1.0)
        assertNull(sessions.getSession("nope"))
    }

    @Test
    fun unsyncedUntilAllThreeFlagsAreSet() = runBlocking {
        // A session leaves getUnsynced only once its row, its time series and its events are all
        // marked synced; two flags out of three keep it listed.
        val dao = db.sessionDao()
        sessions.createLocalSession("a", 1)
        sessions.createLocalSession("b", 2)
        assertEquals(setOf("a", "b"), dao.getUnsynced().map { it.sessionUuid }.toSet())
        dao.markSessionSynced("a")
        dao.markTimeseriesSynced("a")
        assertEquals(setOf("a", "b"), dao.getUnsynced().map { it.sessionUuid }.toSet())
        dao.markEventsSynced("a")
        assertEquals(listOf("b"), dao.getUnsynced().map { it.sessionUuid })
        val a = dao.getByUuid("a")!!
        assertTrue(a.syncedToServer && a.timeseriesSynced && a.eventsSynced)
    }

    @Test
    fun syncAllSendsPartsInOrderAndKeepsAFailedPartPending() = runBlocking {
        sessions.createLocalSession("a", 1)
        // 1234 rows for one session must go out in batches of 500: 500, 500 and 234, since 2 × 500
        // + 234 = 1234.
        sessions.insertTimeSeriesBatch((0 until 1234).map {
            TimeSeriesEntity(sessionUuid = "a", timestampMs = it.toLong(), hrBpm = 120, accX = 0.5f)
        })
        sessions.insertEvent(EventEntity(sessionUuid = "a", timestampMs = 5, eventType = "rpe", eventValue = "7"))
        sessions.createLocalSession("b", 2)
        sessions.insertEvent(EventEntity(sessionUuid = "b", timestampMs = 9, eventType = "stop"))
        // Every request succeeds except the events upload for "a", which gets an error envelope
        // with HTTP 200, so the failure comes from the status field and not the response code.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/api/sessions/a/events") envelope("""{"status":"error","message":"rechazado"}""")
                else envelope("""{"status":"success"}""")
        }

        // The count covers fully synced sessions only: "b" counts, "a" does not because its events
        // part failed, which gives 1.
        val synced = SyncRepository(api, db.sessionDao(), db.timeSeriesDao(), db.eventDao()).syncAll()

        assertEquals(1, synced)
        // Every request the server has received, in arrival order.
        val requests = (0 until server.requestCount).map { server.takeRequest() }
        // The create for "a" is posted to /api/sessions, so it is picked out by the session_uuid
        // in its body; clone leaves the body unread for the batch count below, since readUtf8
        // consumes the buffer.
        val forA = requests.filter { it.path!!.startsWith("/api/sessions/a") || it.body.clone().readUtf8().contains("\"session_uuid\":\"a\"") }
        // For one session the parts go in a fixed order: the session record, then the time-series
        // batches, then the events.
        assertEquals(
            listOf("/api/sessions", "/api/sessions/a/timeseries", "/api/sessions/a/timeseries", "/api/sessions/a/timeseries", "/api/sessions/a/events"),
            forA.map { it.path },
        )
        // Counts the timestamp_ms keys in each batch body, one per row sent.
        val batchSizes = forA.filter { it.path!!.endsWith("timeseries") }
            .map { Regex("\"timestamp_ms\"").findAll(it.body.readUtf8()).count() }
        assertEquals(listOf(500, 500, 234), batchSizes)

        // Only the failed part stays pending: the session and time-series flags are set, while the
        // events flag and the rejected event row stay unsynced for a later run.
        val a = db.sessionDao().getByUuid("a")!!
        assertTrue(a.syncedToServer && a.timeseriesSynced)
        assertFalse(a.eventsSynced)
        assertEquals(1, db.eventDao().getUnsyncedBySession("a").size)
        // A session with no time-series rows still gets all three flags, and its one event is
        // marked synced.
        val b = db.sessionDao().getByUuid("b")!!
        assertTrue(b.syncedToServer && b.timeseriesSynced && b.eventsSynced)
        assertTrue(db.eventDao().getUnsyncedBySession("b").isEmpty())
        assertTrue(requests.any { it.path == "/api/sessions/b/events" })
    }

    @Test
    fun loginStoresTheUserAndTheTokenGoesOutOnLaterRequests() = runBlocking {
        // Same dataStore instance that the client's AuthInterceptor reads.
        val auth = AuthRepository(api, dataStore)
        // An error envelope makes login fail with the server's message as the exception message,
        // and leaves the user logged out.
        server.enqueue(envelope("""{"status":"error","message":"Email o contraseña incorrectos"}"""))
        val failed = auth.login("coach@bjjcrft.cl", "mala")
        assertEquals("Email o contraseña incorrectos", failed.exceptionOrNull()?.message)
        assertFalse(auth.isLoggedIn.first())

        // A success envelope stores the token and the user; userName joins the first and last
        // names with a space.
        server.enqueue(envelope("""{"status":"success","data":{"token":"tok-1","user_id":1,"first_name":"Carla","last_name":"Rojas","email":"coach@bjjcrft.cl","role":"coach"}}"""))
        assertTrue(auth.login("coach@bjjcrft.cl", "crft2024").isSuccess)
        assertTrue(auth.isLoggedIn.first())
        assertEquals("Carla Rojas", auth.userName.first())

        // A null weight_kg must map to a null weightKg, not a parse failure.
        server.enqueue(envelope("""{"status":"success","data":[{"id":1,"first_name":"Matías","last_name":"González","weight_kg":null}],"total":1}"""))
        val athletes = AthleteRepository(api).getAthletes().getOrThrow()
        assertEquals("González", athletes.single().lastName)
        assertEquals(null, athletes.single().weightKg)

        // Requests are taken in the order they were made: two logins, then the athlete list; no
        // token had been stored before either login went out.
        val loginRequests = listOf(server.takeRequest(), server.takeRequest())
        assertTrue(loginRequests.all { it.getHeader("Authorization") == null })
        // The login body is exactly this JSON, email before password.
        assertEquals("""{"email":"coach@bjjcrft.cl","password":"crft2024"}""", loginRequests[1].body.readUtf8())
        // The athlete request carries the token from the successful login as a bearer header.
        assertEquals("Bearer tok-1", server.takeRequest().getHeader("Authorization"))

        auth.logout()
        assertFalse(auth.isLoggedIn.first())
    }

    @Test
    fun getAthletesMapsAServerErrorToAFailureWithItsMessage() = runBlocking {
        // An error envelope becomes a failure carrying its message, and a bare HTTP 500 also comes
        // back as a failure rather than a thrown exception.
        server.enqueue(envelope("""{"status":"error","message":"Token inválido"}"""))
        assertEquals("Token inválido", AthleteRepository(api).getAthletes().exceptionOrNull()?.message)
        server.enqueue(MockResponse().setResponseCode(500))
        assertTrue(AthleteRepository(api).getAthletes().isFailure)
    }
}
