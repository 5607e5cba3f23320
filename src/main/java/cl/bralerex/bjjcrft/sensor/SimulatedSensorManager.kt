/*
 * Stands in for a hardware sensor by producing synthetic heart-rate, accelerometer and IMU
 * readings through the SensorManager interface. A scan yields one fixed device after a delay, and
 * connect stores whatever device it is given. startStreaming launches two coroutines that loop
 * while isStreaming is true. Each loop reads simulatedStage and simulatedState, which
 * updateProtocolContext may change at any time. Timestamps in every reading are milliseconds since
 * the current stream started, and stopStreaming or disconnect end the loops by clearing the flag
 * and cancelling their scope.
 */
package cl.bralerex.bjjcrft.sensor

import javax.inject.Inject
import javax.inject.Singleton
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Simulator that generates HR and motion data in place of a real sensor.
 *
 * HR model:
 * - Target HR per stage, approached by 8% of the gap each second
 * - HR kept within 55-210 BPM, Gaussian noise (sigma 2.5 BPM) on the emitted value
 * - Rest/transition = target - 10 BPM, recovery = current - 2 BPM
 *
 * Motion model:
 * - Sinusoidal oscillation at stage-appropriate cadence
 * - Gaussian noise for realism
 * - Gravity vector on accelerometer Z axis
 * - Amplitude varies by state
 *
 * Seguridad: No recolecta datos reales. Todos los datos son generados.
 */
@Singleton
class SimulatedSensorManager @Inject constructor() : SensorManager {

    /**
     * startScan sets this to SCANNING, connect to CONNECTING then CONNECTED, and startStreaming to
     * STREAMING. stopStreaming returns it to CONNECTED. stopScan (only from SCANNING) and
     * disconnect set it to DISCONNECTED.
     */
    private val _connectionState = MutableStateFlow(SensorConnectionState.DISCONNECTED)
    override val connectionState: StateFlow<SensorConnectionState> = _connectionState.asStateFlow()

    private val _connectedDevice = MutableStateFlow<SensorDevice?>(null)
    override val connectedDevice: StateFlow<SensorDevice?> = _connectedDevice.asStateFlow()

    /**
     * With replay = 1, a new collector gets the latest reading at once. The extra buffer lets
     * tryEmit succeed while collectors lag. Heart rate is sent once a second, so it needs less
     * room than the roughly 52 Hz motion flows, which get 64.
     */
    private val _heartRate = MutableSharedFlow<HeartRateData>(
        replay = 1,
        extraBufferCapacity = 10
    )
    override val heartRate: Flow<HeartRateData> = _heartRate.asSharedFlow()

    private val _accelerometer = MutableSharedFlow<AccelerometerData>(
        replay = 1,
        extraBufferCapacity = 64
    )
    override val accelerometer: Flow<AccelerometerData> = _accelerometer.asSharedFlow()

    private val _imu = MutableSharedFlow<ImuData>(
        replay = 1,
        extraBufferCapacity = 64
    )
    override val imu: Flow<ImuData> = _imu.asSharedFlow()

    /**
     * This is volatile because callers write it while both loops on Dispatchers.Default read it.
     * Each loop checks it once per iteration, so clearing it ends a loop at its next check.
     */
    @Volatile
    private var isStreaming = false

    /**
     * This holds both generator jobs. Its SupervisorJob keeps one job's failure from cancelling
     * the other. It is null while not streaming.
     */
    private var streamingScope: CoroutineScope? = null

    /**
     * startStreaming resets this, so emitted timestamps restart near 0 on each new stream.
     */
    @Volatile
    private var streamStartTimeMs = 0L

    // Protocol context that drives the simulation, set via updateProtocolContext
    @Volatile
    var simulatedStage = 1
        private set

    @Volatile
    var simulatedState = "work"
        private set

    // Internal HR state
    private var currentHr = 70.0

    companion object {
        private const val SIMULATED_DEVICE_NAME = "Movesense (Simulado)"
        private const val SIMULATED_DEVICE_ID = "SIMULATED-001"
        private const val SCAN_DELAY_MS = 1500L
        private const val CONNECT_DELAY_MS = 1000L
        private const val HR_EMIT_INTERVAL_MS = 1000L
        /**
         * 1000 / 19 gives about 52.6 samples per second. Time spent in each iteration lowers the
         * real rate a little.
         */
        private const val MOTION_EMIT_INTERVAL_MS = 19L // ~52Hz

        // HR target BPM per stage
        private val HR_TARGETS = mapOf(
            0 to 70,
            1 to 112,
            2 to 135,
            3 to 155,
            4 to 172,
            5 to 186
        )

        // Motion cadence in cycles per minute per stage
        private val CADENCE = mapOf(
            1 to 25,
            2 to 30,
            3 to 35,
            4 to 40,
            5 to 46
        )
    }

    /**
     * The flow is cold: the SCANNING state and the delay happen on each collection. It emits one
     * device and completes, leaving the state at SCANNING until stopScan or connect changes it.
     */
    override suspend fun startScan(): Flow<SensorDevice> = flow {
        _connectionState.value = SensorConnectionState.SCANNING
        Timber.d("Simulated scan started")
        delay(SCAN_DELAY_MS)
        emit(
            SensorDevice(
                id = SIMULATED_DEVICE_ID,
                name = SIMULATED_DEVICE_NAME,
                rssi = -45,
                isSimulated = true
            )
        )
    }

    override fun stopScan() {
        // The check keeps a late stopScan from undoing a CONNECTED or STREAMING state.
        if (_connectionState.value == SensorConnectionState.SCANNING) {
            _connectionState.value = SensorConnectionState.DISCONNECTED
        }
    }

    override suspend fun connect(device: SensorDevice) {
        _connectionState.value = SensorConnectionState.CONNECTING
        Timber.d("Simulated connect to ${device.name}")
        delay(CONNECT_DELAY_MS)
        _connectedDevice.value = device
        _connectionState.value = SensorConnectionState.CONNECTED
        Timber.d("Simulated connected")
    }

    override suspend fun disconnect() {
        // Streaming is stopped first so the generators end before the device is cleared.
        stopStreaming()
        _connectedDevice.value = null
        _connectionState.value = SensorConnectionState.DISCONNECTED
        Timber.d("Simulated disconnected")
    }

    override suspend fun startStreaming() {
        // A second call while streaming does nothing and leaves the existing jobs and start time
        // as they are.
        if (isStreaming) return
        isStreaming = true
        streamStartTimeMs = System.currentTimeMillis()
        _connectionState.value = SensorConnectionState.STREAMING
        Timber.d("Simulated streaming started")

        streamingScope = CoroutineScope(SupervisorJob() + Dispatchers.Default).also { scope ->
            // HR emission job
            scope.launch {
                generateHeartRate()
            }
            // Motion emission job
            scope.launch {
                generateMotionData()
            }
        }
    }

    override suspend fun stopStreaming() {
        // The flag is cleared first, and cancel then interrupts both loops while they sit in
        // delay.
        isStreaming = false
        streamingScope?.cancel()
        streamingScope = null
        if (_connectionState.value == SensorConnectionState.STREAMING) {
            _connectionState.value = SensorConnectionState.CONNECTED
        }
        Timber.d("Simulated streaming stopped")
    }

    /**
     * Syncs the simulation with the current protocol stage and state.
     */
    fun updateProtocolContext(stage: Int, state: String) {
        simulatedStage = stage
        simulatedState = state
    }

    private suspend fun generateHeartRate() {
        while (isStreaming) {
            // Stage 3 "work" targets 155, and "rest" targets 145. "recovery" always aims 2 BPM
            // below the current value, so the value drifts down by 0.16 BPM per second. An unknown
            // stage falls back to 70.
            val targetHr = when (simulatedState) {
                "rest", "transition" -> (HR_TARGETS[simulatedStage] ?: 70) - 10.0
                "recovery" -> currentHr - 2.0
                else -> (HR_TARGETS[simulatedStage] ?: 70).toDouble()
            }

            // Exponential approach toward target, clamped to a plausible range
            currentHr = (currentHr + (targetHr - currentHr) * 0.08).coerceIn(55.0, 210.0)

            // Gaussian noise on the emitted value
            val noise = nextGaussian() * 2.5
            // Suppose currentHr is 100 and the target is 155: 100 + 55 × 0.08 = 104.4. Noise of
            // +1.3 gives 105.7, which toInt truncates to 105. The emitted clamp (50 to 220) is
            // wider than the internal one, so noise can go past 55 to 210.
            val finalHr = (currentHr + noise).toInt().coerceIn(50, 220)

            // RR intervals: base interval from HR ± HRV noise, 270-1200ms physiological clamp
            val baseRrMs = (60000.0 / finalHr).toInt()
            // Above 120 BPM, beats come less than 500 ms apart, so a one-second report holds two
            // RR intervals. At 150 BPM both are near 400 ms, with a sigma of 18 ms.
            val numIntervals = if (finalHr > 120) 2 else 1
            val rrIntervals = (1..numIntervals).map {
                val rr = (baseRrMs + nextGaussian() * 18).toInt()
                rr.coerceIn(270, 1200)
            }

            val elapsed = System.currentTimeMillis() - streamStartTimeMs

            // tryEmit never suspends. A reading that does not fit the buffer is dropped rather
            // than holding up the loop.
            _heartRate.tryEmit(
                HeartRateData(
                    hrBpm = finalHr,
                    rrIntervalsMs = rrIntervals,
                    timestampMs = elapsed
                )
            )

            delay(HR_EMIT_INTERVAL_MS)
        }
    }

    private suspend fun generateMotionData() {
        // The waveform time comes from the sample index, not the wall clock. The phase therefore
        // advances exactly 19 ms per sample, and it restarts whenever a new stream starts.
        var sampleCount = 0L

        while (isStreaming) {
            val elapsed = System.currentTimeMillis() - streamStartTimeMs
            // CADENCE has no stage 0, so stage 0 and any unknown stage use 25 cycles per minute.
            val cadencePerMinute = CADENCE[simulatedStage] ?: 25

            // At stage 3, cadence 35 gives omega = 2π × 35 / 60 ≈ 3.67 rad/s, a period of about
            // 1.7 s.
            val omega = 2.0 * PI * cadencePerMinute / 60.0 // rad/s
            val t = sampleCount * MOTION_EMIT_INTERVAL_MS / 1000.0 // seconds

            // Amplitude varies by state
            val amplitude = when (simulatedState) {
                "rest" -> 0.15
                "transition" -> 0.15
                "work" -> 1.0
                "recovery" -> 0.05
                else -> 1.0
            }

            // Gravity on Z + sinusoidal motion + noise
            val accelX = (2.5 * amplitude * sin(omega * t) + nextGaussian() * 0.3).toFloat()
            // The 0.7 and 1.3 multiples of omega keep the axes out of step. Z centres on 9.81 m/s²
            // of gravity. At rest amplitude, X swings only ±0.375 before noise with a sigma of
            // 0.3.
            val accelY = (1.8 * amplitude * cos(omega * 0.7 * t) + nextGaussian() * 0.3).toFloat()
            val accelZ = (9.81 + 0.8 * amplitude * sin(omega * 1.3 * t) + nextGaussian() * 0.3).toFloat()

            _accelerometer.tryEmit(AccelerometerData(accelX, accelY, accelZ, elapsed))

            // IMU also emits gyroscope data
            val gyroX = (1.2 * amplitude * cos(omega * t) + nextGaussian() * 0.3 * 0.2).toFloat()
            // Gyro noise sigma is 0.3 × 0.2 = 0.06, a fifth of the accelerometer noise.
            val gyroY = (0.8 * amplitude * sin(omega * 0.9 * t) + nextGaussian() * 0.3 * 0.2).toFloat()
            val gyroZ = (0.5 * amplitude * cos(omega * 1.1 * t) + nextGaussian() * 0.3 * 0.2).toFloat()

            // The IMU sample reuses the same accelerometer values, so both flows agree on each
            // sample.
            _imu.tryEmit(ImuData(accelX, accelY, accelZ, gyroX, gyroY, gyroZ, elapsed))

            sampleCount++
            delay(MOTION_EMIT_INTERVAL_MS)
        }
    }

    /**
     * Box-Muller transform for Gaussian random numbers.
     */
    private fun nextGaussian(): Double {
        // u1 and u2 are uniform. The formula turns them into one standard normal value with mean 0
        // and standard deviation 1, which callers scale by their own sigma.
        val u1 = Random.nextDouble()
        val u2 = Random.nextDouble()
        return kotlin.math.sqrt(-2.0 * kotlin.math.ln(u1)) * cos(2.0 * PI * u2)
    }
}
