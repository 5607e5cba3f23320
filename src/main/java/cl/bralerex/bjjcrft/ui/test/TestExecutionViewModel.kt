/*
 * Runs one timed test session. It creates a local session record, makes sure the sensor is
 * streaming, and starts the protocol engine and the audio. It then runs a 20 ms ticker plus sensor
 * collectors that buffer time-series rows and write them to the repository in batches. Engine
 * status flows into the UI state and, when the sensor is simulated, back into that sensor's
 * protocol context. A session ends either through stopTest or when the ticker sees a COMPLETED
 * result during RECOVERY; both paths flush the buffer, finalize the session and ask the sync
 * scheduler to sync.
 */
package cl.bralerex.bjjcrft.ui.test

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cl.bralerex.bjjcrft.audio.ProtocolAudioPlayer
import cl.bralerex.bjjcrft.data.local.entity.EventEntity
import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity
import cl.bralerex.bjjcrft.data.repository.SessionRepository
import cl.bralerex.bjjcrft.domain.model.ProtocolPhase
import cl.bralerex.bjjcrft.domain.model.StopReason
import cl.bralerex.bjjcrft.domain.protocol.ProtocolEngine
import cl.bralerex.bjjcrft.sensor.HeartRateData
import cl.bralerex.bjjcrft.sensor.ImuData
import cl.bralerex.bjjcrft.sensor.SensorConnectionState
import cl.bralerex.bjjcrft.sensor.SensorDevice
import cl.bralerex.bjjcrft.sensor.SensorManager
import cl.bralerex.bjjcrft.sensor.SimulatedSensorManager
import cl.bralerex.bjjcrft.sync.SyncScheduler
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class TestExecutionViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val sensorManager: SensorManager,
    private val audioPlayer: ProtocolAudioPlayer,
    private val sessionRepository: SessionRepository,
    private val syncScheduler: SyncScheduler
) : ViewModel() {

    /**
     * Falls back to 0 when the saved state holds no "athleteId" entry.
     */
    private val athleteId: Int = savedStateHandle.get<Int>("athleteId") ?: 0
    /**
     * A new UUID is made for each ViewModel instance, so the session record, its events and its
     * time-series rows from this screen all share one key.
     */
    private val sessionUuid = UUID.randomUUID().toString()

    private val engine = ProtocolEngine()

    private val _uiState = MutableStateFlow(TestUiState(sessionUuid = sessionUuid))
    val uiState: StateFlow<TestUiState> = _uiState.asStateFlow()

    /**
     * Both the HR and IMU collectors append here, and flushBuffer drains it, so every access is
     * wrapped in synchronized on this list.
     */
    private val timeSeriesBuffer = mutableListOf<TimeSeriesEntity>()
    private var tickerJob: Job? = null
    private var sensorJob: Job? = null
    private var startNanos: Long = 0
    /**
     * Elapsed milliseconds of the last timed flush; a collector flushes once at least 1000 ms have
     * passed since it.
     */
    private var lastFlushMs: Long = 0
    /**
     * Guards the ticker's completion path so it finalizes and syncs at most once; stopTest neither
     * reads nor sets it.
     */
    private var hasFinalized = false
    /**
     * Counts ticker iterations so the audio sync check runs only on every 25th one.
     */
    private var audioSyncCounter = 0

    // Cache last sensor values to avoid null gaps between HR and IMU flows
    private var lastHr: HeartRateData? = null
    private var lastImu: ImuData? = null

    init {
        // Prepare audio
        val ready = audioPlayer.prepare()
        // isAudioReady mirrors whatever prepare returned.
        _uiState.value = _uiState.value.copy(isAudioReady = ready)

        // Collect engine status → update UI
        viewModelScope.launch {
            // Each status emission replaces protocolStatus. The stage sent to a simulated sensor
            // is clamped to at least 1, so a stage of 0 before start is passed as 1.
            engine.status.collect { status ->
                _uiState.value = _uiState.value.copy(protocolStatus = status)

                // Update simulation context when stage/phase changes
                if (sensorManager is SimulatedSensorManager) {
                    sensorManager.updateProtocolContext(
                        status.currentStage.coerceAtLeast(1),
                        status.state.value
                    )
                }
            }
        }
    }

    fun startTest() {
        viewModelScope.launch {
            // Read before any auto-connect below, so the session records only the device known at
            // this moment, or null.
            val deviceId = sensorManager.connectedDevice.value?.id
            sessionRepository.createLocalSession(sessionUuid, athleteId, deviceId)
            Timber.d("Session created: $sessionUuid for athlete $athleteId")

            // Ensure sensor is streaming
            if (sensorManager.connectionState.value != SensorConnectionState.STREAMING) {
                Timber.d("Sensor not streaming, auto-starting...")
                if (sensorManager.connectedDevice.value == null) {
                    val devices = mutableListOf<SensorDevice>()
                    // Collecting suspends until the scan flow completes, then the first device
                    // found is connected. If none is found, startStreaming below is still called.
                    sensorManager.startScan().collect { devices.add(it) }
                    if (devices.isNotEmpty()) {
                        sensorManager.connect(devices.first())
                    }
                }
                sensorManager.startStreaming()
                Timber.d("Sensor streaming started from TestViewModel")
            }

            // Start engine
            engine.start()
            // Set after engine.start, this marks elapsed time zero; until then elapsedMs returns
            // 0.
            startNanos = System.nanoTime()

            // Start audio playback
            audioPlayer.play()

            // Start ticker coroutine
            tickerJob = launch { runTicker() }

            // Collect sensor data
            sensorJob = launch { collectSensorData() }
        }
    }

    fun stopTest(reason: StopReason = StopReason.STOPPED) {
        // Captured before any suspension so the engine and the log use the moment the stop was
        // requested.
        val elapsed = elapsedMs()
        engine.stop(reason, elapsed)

        audioPlayer.pause()

        // Flush remaining data and finalize session
        viewModelScope.launch {
            // The flush runs before finalizeSession so buffered rows are written ahead of the
            // session summary. If the engine has no result, only the flush happens. The syncNow
            // call below runs without waiting for this coroutine.
            flushBuffer()
            val result = engine.getResult()
            if (result != null) {
                sessionRepository.finalizeSession(
                    sessionUuid = sessionUuid,
                    stopReason = result.stopReason.value,
                    resultStage = result.resultStage,
                    resultSequence = result.resultSequence,
                    resultGuardPasses = result.resultGuardPasses,
                    totalDurationS = result.totalDurationS
                )
            }
        }

        // Enqueue sync
        syncScheduler.syncNow()

        Timber.d("Test stopped: $reason at ${elapsed}ms")
    }

    fun skipRecovery() {
        // Ends recovery in the engine, then stops the ticker, the sensor job and the audio.
        engine.finishRecovery()
        tickerJob?.cancel()
        sensorJob?.cancel()
        audioPlayer.stop()
    }

    fun addEvent(eventType: String, eventValue: String?) {
        // The timestamp is taken now, not when the insert coroutine runs.
        val elapsed = elapsedMs()
        viewModelScope.launch {
            sessionRepository.insertEvent(
                EventEntity(
                    sessionUuid = sessionUuid,
                    timestampMs = elapsed,
                    eventType = eventType,
                    eventValue = eventValue
                )
            )
        }
        // Maps known event types to a confirmation text; any other type gets the generic message.
        val eventMsg = when (eventType) {
            "comment" -> "Comentario guardado"
            "lactate" -> "Lactato: $eventValue mmol/L"
            "rpe" -> "RPE: $eventValue"
            "stop" -> "Stop registrado"
            else -> "Evento registrado"
        }
        // Saving an event also closes the event sheet.
        _uiState.value = _uiState.value.copy(showEventSheet = false, eventConfirmation = eventMsg)
        viewModelScope.launch {
            // The confirmation is cleared 2000 ms after it is set.
            delay(2000)
            _uiState.value = _uiState.value.copy(eventConfirmation = null)
        }
        Timber.d("Event added: $eventType = $eventValue at ${elapsed}ms")
    }

    fun toggleEventSheet() {
        _uiState.value = _uiState.value.copy(showEventSheet = !_uiState.value.showEventSheet)
    }

    fun dismissEventSheet() {
        _uiState.value = _uiState.value.copy(showEventSheet = false)
    }

    private suspend fun runTicker() {
        // Each pass ticks the engine with the current elapsed time and then reads the status the
        // tick produced.
        while (currentCoroutineContext().isActive) {
            val elapsed = elapsedMs()
            engine.tick(elapsed)
            val state = engine.status.value

            // Update audio sync periodically (every ~500ms = every 25 ticks at 20ms)
            audioSyncCounter++
            if (audioSyncCounter % 25 == 0) {
                // Runs on ticks 25, 50, 75 and so on. With the 20 ms delay that is roughly every
                // 500 ms, plus whatever time each tick takes.
                audioPlayer.syncCheck(elapsed)
            }

            // Detect protocol completion (not manual stop — the engine stopped itself)
            if (!hasFinalized && state.phase == ProtocolPhase.RECOVERY) {
                // Only a COMPLETED result is finalized here. A manual stop that leads into
                // RECOVERY is left to stopTest.
                val result = engine.getResult()
                if (result != null && result.stopReason == StopReason.COMPLETED) {
                    hasFinalized = true
                    flushBuffer()
                    sessionRepository.finalizeSession(
                        sessionUuid = sessionUuid,
                        stopReason = result.stopReason.value,
                        resultStage = result.resultStage,
                        resultSequence = result.resultSequence,
                        resultGuardPasses = result.resultGuardPasses,
                        totalDurationS = result.totalDurationS
                    )
                    syncScheduler.syncNow()
                }
            }

            // Exit ticker when finished
            if (state.phase == ProtocolPhase.FINISHED) {
                // Returning ends runTicker and so completes tickerJob.
                return
            }

            // The loop waits 20 ms after each tick's work, so the real period is at least 20 ms.
            delay(20) // 50Hz tick rate
        }
    }

    private suspend fun collectSensorData() {
        Timber.d("collectSensorData started, sensor state: ${sensorManager.connectionState.value}")

        // Collect HR data in a separate coroutine to avoid blocking IMU collection.
        viewModelScope.launch {
            // This runs in its own coroutine because the IMU collect below suspends
            // collectSensorData for as long as that flow emits.
            sensorManager.heartRate.collect { hr ->
                lastHr = hr
                _uiState.value = _uiState.value.copy(heartRate = hr.hrBpm)
                val elapsed = elapsedMs()
                val status = engine.status.value
                // Rows are recorded only during RUNNING or RECOVERY; samples in other phases just
                // update the cached values.
                if (status.phase == ProtocolPhase.RUNNING || status.phase == ProtocolPhase.RECOVERY) {
                    // The IMU columns take the most recent IMU sample, and stay null if none has
                    // arrived yet.
                    val imu = lastImu
                    // The RR intervals become a bracketed comma list, for example [812,790]; an
                    // empty list gives "[]".
                    val rrJson = "[${hr.rrIntervalsMs.joinToString(",")}]"
                    val entry = TimeSeriesEntity(
                        sessionUuid = sessionUuid,
                        timestampMs = elapsed,
                        stage = status.currentStage,
                        sequence = status.currentSequence,
                        guardPass = status.currentGuardPass,
                        state = status.state.value,
                        hrBpm = hr.hrBpm,
                        rrMs = rrJson,
                        accX = imu?.accX,
                        accY = imu?.accY,
                        accZ = imu?.accZ,
                        gyroX = imu?.gyroX,
                        gyroY = imu?.gyroY,
                        gyroZ = imu?.gyroZ
                    )
                    synchronized(timeSeriesBuffer) { timeSeriesBuffer.add(entry) }
                    // lastFlushMs is shared by both collectors, so whichever one first crosses the
                    // 1000 ms mark does the flush.
                    if (elapsed - lastFlushMs >= 1000L) {
                        flushBuffer()
                        lastFlushMs = elapsed
                    }
                }
            }
        }

        // Collect IMU data (separate timeline from HR)
        Timber.d("Starting IMU collection...")
        sensorManager.imu.collect { imu ->
            lastImu = imu
            val elapsed = elapsedMs()
            val status = engine.status.value
            if (status.phase == ProtocolPhase.RUNNING || status.phase == ProtocolPhase.RECOVERY) {
                val hr = lastHr
                // When no HR sample has arrived yet, rrMs is null rather than "[]", and hrBpm is
                // null too.
                val rrJson = hr?.rrIntervalsMs?.let { "[${it.joinToString(",")}]" }
                val entry = TimeSeriesEntity(
                    sessionUuid = sessionUuid,
                    timestampMs = elapsed,
                    stage = status.currentStage,
                    sequence = status.currentSequence,
                    guardPass = status.currentGuardPass,
                    state = status.state.value,
                    hrBpm = hr?.hrBpm,
                    rrMs = rrJson,
                    accX = imu.accX,
                    accY = imu.accY,
                    accZ = imu.accZ,
                    gyroX = imu.gyroX,
                    gyroY = imu.gyroY,
                    gyroZ = imu.gyroZ
                )
                synchronized(timeSeriesBuffer) { timeSeriesBuffer.add(entry) }
                if (elapsed - lastFlushMs >= 1000L) {
                    flushBuffer()
                    lastFlushMs = elapsed
                }
            }
        }
    }

    private suspend fun flushBuffer() {
        val batch: List<TimeSeriesEntity>
        // The list is copied and cleared under the lock, and the insert runs outside it. Rows
        // added during the insert go into the next batch.
        synchronized(timeSeriesBuffer) {
            batch = timeSeriesBuffer.toList()
            Timber.d("Flushing ${batch.size} timeseries entries to Room")
            timeSeriesBuffer.clear()
        }
        // An empty batch skips the repository call.
        if (batch.isNotEmpty()) {
            sessionRepository.insertTimeSeriesBatch(batch)
        }
    }

    private fun elapsedMs(): Long {
        // Before startTest sets startNanos, every timestamp is 0.
        if (startNanos == 0L) return 0L
        // Integer division truncates, so 1_999_999 ns gives 1 ms.
        return (System.nanoTime() - startNanos) / 1_000_000
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels the ticker and sensor jobs and releases the audio player when the ViewModel is
        // cleared.
        tickerJob?.cancel()
        sensorJob?.cancel()
        audioPlayer.release()
    }
}
