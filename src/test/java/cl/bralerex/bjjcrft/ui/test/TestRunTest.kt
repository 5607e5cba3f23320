/*
 * Runs a TestExecutionViewModel through one full session under Robolectric, with an in-memory Room
 * database and the simulated sensor behind a real SessionRepository. The test connects the sensor,
 * starts the run and waits for RUNNING. It then checks the stored session, its time-series rows
 * and a logged event. Stopping is checked against the saved result fields and a single queued
 * sync. Skipping recovery must end in FINISHED. The sensor must be connected before startTest, and
 * stopTest must come before skipRecovery.
 */
package cl.bralerex.bjjcrft.ui.test

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import cl.bralerex.bjjcrft.audio.ProtocolAudioPlayer
import cl.bralerex.bjjcrft.data.local.AppDatabase
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import cl.bralerex.bjjcrft.domain.model.ProtocolPhase
import cl.bralerex.bjjcrft.domain.model.StopReason
import cl.bralerex.bjjcrft.sensor.SimulatedSensorManager
import cl.bralerex.bjjcrft.sync.SyncScheduler
import cl.bralerex.bjjcrft.waitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
class TestRunTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The in-memory database starts empty for each test instance, and its data is gone once
     * tearDown closes it.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).build()
    private val sessions = SessionRepository(db.sessionDao(), db.timeSeriesDao(), db.eventDao())
    private val sensor = SimulatedSensorManager()

    @After
    fun tearDown() {
        runBlocking { sensor.disconnect() }
        db.close()
    }

    /**
     * Blocks on the repository lookup and yields null when no session has that UUID yet.
     */
    private fun session(uuid: String) = runBlocking { sessions.getSession(uuid) }

    @Test
    fun testRunRecordsAndFinalizesTheSession() {
        // The protocol's sound, as the MediaPlayer shadow serves it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1_200_000, 0) }
        // The athleteId of 7 in the SavedStateHandle is what the created session must carry as its
        // athleteId.
        val vm = TestExecutionViewModel(
            SavedStateHandle(mapOf("athleteId" to 7)), sensor, ProtocolAudioPlayer(context), sessions, SyncScheduler(context),
        )
        // The UUID is read before startTest, so every later lookup uses the same key.
        val uuid = vm.uiState.value.sessionUuid
        assertTrue(vm.uiState.value.isAudioReady)

        // Connected first, as the sensor screen leaves it.
        runBlocking { sensor.connect(sensor.startScan().first()) }
        vm.startTest()
        // The session row is only looked up after the phase reaches RUNNING.
        waitUntil { vm.uiState.value.protocolStatus.phase == ProtocolPhase.RUNNING }
        val created = session(uuid)!!
        assertEquals(7, created.athleteId)
        assertEquals("SIMULATED-001", created.sensorId)

        // Rows are written about once a second, with heart rate and motion from the simulator.
        waitUntil {
            runBlocking { sessions.getTimeSeries(uuid).first() }.any { it.hrBpm != null && it.accX != null }
        }
        // This uses the same filter as the wait above, so first() finds the row the wait already
        // saw.
        val row = runBlocking { sessions.getTimeSeries(uuid).first() }.first { it.hrBpm != null && it.accX != null }
        assertEquals(1, row.stage)
        assertEquals("work", row.state)
        // Only the leading "[" of the stored RR text is checked.
        assertTrue(row.rrMs!!.startsWith("["))
        assertTrue(vm.uiState.value.heartRate > 0)

        vm.addEvent("lactate", "4.2")
        // The confirmation is asserted at once, but the stored event is only read after polling
        // until it appears.
        assertEquals("Lactato: 4.2 mmol/L", vm.uiState.value.eventConfirmation)
        waitUntil { runBlocking { sessions.getEvents(uuid).first() }.isNotEmpty() }
        val event = runBlocking { sessions.getEvents(uuid).first() }.single()
        assertEquals("lactate", event.eventType)
        assertEquals("4.2", event.eventValue)

        vm.stopTest(StopReason.STOPPED)
        // This status is captured straight after stopping, and the saved stage, sequence and
        // guard-pass results must equal it.
        val frozen = vm.uiState.value.protocolStatus
        assertEquals(ProtocolPhase.RECOVERY, frozen.phase)
        waitUntil { session(uuid)?.stopReason != null }
        val stopped = session(uuid)!!
        assertEquals("stopped", stopped.stopReason)
        assertEquals(frozen.currentStage, stopped.resultStage)
        assertEquals(frozen.currentSequence, stopped.resultSequence)
        assertEquals(frozen.currentGuardPass, stopped.resultGuardPasses)
        assertTrue(stopped.hrMax!! > 0 && stopped.endTimeUtc != null)
        // Looking up the unique one-time work name shows that stopping queued exactly one sync.
        val syncs = WorkManager.getInstance(context).getWorkInfosForUniqueWork(SyncScheduler.ONE_TIME_WORK_NAME).get()
        assertEquals(1, syncs.size)

        // Skipping recovery must move the phase from RECOVERY to FINISHED.
        vm.skipRecovery()
        waitUntil { vm.uiState.value.protocolStatus.phase == ProtocolPhase.FINISHED }
    }
}
