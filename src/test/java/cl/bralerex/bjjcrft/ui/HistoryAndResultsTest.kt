/*
 * Checks HistoryViewModel and ResultsViewModel over SessionRepository on an in-memory Room
 * database: rows are written directly, the view model is built, and waitUntil runs the main looper
 * until loading ends. History must come back newest first; results must load the one session named
 * by the uuid in SavedStateHandle with its events, or no session for an unknown uuid.
 */
package cl.bralerex.bjjcrft.ui

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import cl.bralerex.bjjcrft.data.local.AppDatabase
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.SessionEntity
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import cl.bralerex.bjjcrft.ui.history.HistoryViewModel
import cl.bralerex.bjjcrft.ui.results.ResultsViewModel
import cl.bralerex.bjjcrft.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryAndResultsTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Built per test instance, since JUnit creates a new one for each test, and closed in
     * tearDown.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val sessions = SessionRepository(db.sessionDao(), db.timeSeriesDao(), db.eventDao())

    @After
    fun tearDown() = db.close()

    /**
     * A completed stage-5 session whose start and creation times are both createdAt, so ordering
     * by either time gives the same result.
     */
    private fun store(uuid: String, createdAt: String) = runBlocking {
        db.sessionDao().insert(SessionEntity(sessionUuid = uuid, athleteId = 1, startTimeUtc = createdAt, createdAt = createdAt, stopReason = "completed", resultStage = 5))
    }

    @Test
    fun historyListsSessionsNewestFirst() {
        // Inserted out of order, so the expected list can only come from sorting by time, not by
        // insertion.
        store("old", "2026-12-01 10:00:00")
        store("new", "2026-12-15 09:30:00")
        store("mid", "2026-12-10 18:45:00")
        val vm = HistoryViewModel(sessions)
        waitUntil { !vm.uiState.value.isLoading }
        assertEquals(listOf("new", "mid", "old"), vm.uiState.value.sessions.map { it.sessionUuid })
    }

    @Test
    fun resultsLoadTheSessionAndItsEventsOrNothingForAnUnknownUuid() {
        store("s1", "2026-12-15 09:30:00")
        runBlocking {
            // Events go in with the later timestamp first; results list them by timestamp, 3 000
            // ms before 9 000 ms.
            sessions.insertEvent(EventEntity(sessionUuid = "s1", timestampMs = 9_000, eventType = "rpe", eventValue = "8"))
            sessions.insertEvent(EventEntity(sessionUuid = "s1", timestampMs = 3_000, eventType = "comment", eventValue = "ok"))
        }
        val vm = ResultsViewModel(SavedStateHandle(mapOf("sessionUuid" to "s1")), sessions)
        waitUntil { !vm.uiState.value.isLoading }
        assertEquals(5, vm.uiState.value.session?.resultStage)
        assertEquals(listOf("comment", "rpe"), vm.uiState.value.events.map { it.eventType })

        // A uuid with no row still ends loading, with a null session.
        val unknown = ResultsViewModel(SavedStateHandle(mapOf("sessionUuid" to "nope")), sessions)
        waitUntil { !unknown.uiState.value.isLoading }
        assertNull(unknown.uiState.value.session)
    }
}
