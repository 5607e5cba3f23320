/*
 * Drives a test session from elapsed-time ticks: each tick maps the time onto the static timeline
 * and publishes a status snapshot through a StateFlow. The phase moves from IDLE to RUNNING on
 * start, from RUNNING to RECOVERY when the elapsed time reaches the total duration or stop is
 * called, and from RECOVERY to FINISHED after the recovery window or on finishRecovery. Entering
 * recovery freezes stage, sequence, passes and elapsed time once, and every later status and
 * getResult read only those frozen fields. Ticks before start do nothing.
 */
package cl.bralerex.bjjcrft.domain.protocol

import cl.bralerex.bjjcrft.domain.model.ProtocolPhase
import cl.bralerex.bjjcrft.domain.model.ProtocolState
import cl.bralerex.bjjcrft.domain.model.ProtocolStatus
import cl.bralerex.bjjcrft.domain.model.StopReason
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Pure domain engine that interprets a protocol timeline based on elapsed time.
 * Has zero Android, audio, or sensor dependencies.
 *
 * Usage:
 * 1. Create [ProtocolEngine].
 * 2. Call [tick] periodically with the elapsed time in ms.
 * 3. Observe [status] for UI updates.
 * 4. Call [stop] on manual stop, or let [ProtocolDefinition.TOTAL_DURATION_MS] trigger completion.
 */
class ProtocolEngine {

    private val timeline = ProtocolDefinition.timeline
    private val totalDurationMs = ProtocolDefinition.TOTAL_DURATION_MS
    private val recoveryDurationMs = ProtocolDefinition.RECOVERY_DURATION_MS

    private val _status = MutableStateFlow(
        ProtocolStatus(phase = ProtocolPhase.IDLE)
    )
    val status: StateFlow<ProtocolStatus> = _status.asStateFlow()

    /**
     * Null means no result yet; start clears it, so getResult returns null until the next
     * completion or stop.
     */
    private var stopReason: StopReason? = null
    /**
     * Written only by freezeResult; the elapsed value is capped at the total duration and also
     * anchors the end of recovery.
     */
    private var frozenElapsedMs: Long = 0L
    private var frozenStage: Int = 0
    private var frozenSequence: Int = 0
    private var frozenGuardPasses: Int = 0

    fun start() {
        stopReason = null
        _status.value = ProtocolStatus(
            phase = ProtocolPhase.RUNNING,
            totalDurationMs = totalDurationMs,
        )
    }

    fun tick(elapsedMs: Long) {
        val phase = _status.value.phase

        when (phase) {
            ProtocolPhase.RUNNING -> {
                // Completion is checked before any segment lookup, so a late tick still freezes
                // values as of the protocol end.
                if (elapsedMs >= totalDurationMs) {
                    freezeResult(elapsedMs)
                    stopReason = StopReason.COMPLETED
                    _status.value = buildRecoveryStatus(elapsedMs)
                    return
                }
                _status.value = computeRunningStatus(elapsedMs)
            }
            ProtocolPhase.RECOVERY -> {
                // The window counts from the frozen, capped time, not the tick that ended the run:
                // completion seen at 995000 ms is frozen at 992930, so FINISHED arrives at
                // 1172930.
                val recoveryEndMs = frozenElapsedMs + recoveryDurationMs
                if (elapsedMs >= recoveryEndMs) {
                    _status.value = buildFinishedStatus()
                } else {
                    _status.value = buildRecoveryStatus(elapsedMs)
                }
            }
            else -> { /* IDLE, FINISHED — no-op */ }
        }
    }

    fun stop(reason: StopReason, elapsedMs: Long) {
        // Ignored outside RUNNING, so a second stop cannot overwrite the frozen result or reason.
        if (_status.value.phase != ProtocolPhase.RUNNING) return
        freezeResult(elapsedMs)
        stopReason = reason
        _status.value = buildRecoveryStatus(elapsedMs)
    }

    fun finishRecovery() {
        if (_status.value.phase == ProtocolPhase.RECOVERY) {
            _status.value = buildFinishedStatus()
        }
    }

    /**
     * The reason survives into FINISHED, so the result stays readable until start is called again.
     */
    fun getResult(): TestResult? {
        val reason = stopReason ?: return null
        return TestResult(
            stopReason = reason,
            resultStage = frozenStage,
            resultSequence = frozenSequence,
            resultGuardPasses = frozenGuardPasses,
            totalDurationS = frozenElapsedMs / 1000.0,
        )
    }

    // ------------------------------------------------------------------
    // Internal helpers
    // ------------------------------------------------------------------

    private fun computeRunningStatus(elapsedMs: Long): ProtocolStatus {
        // findSegment returns the last segment whenever the timeline is non-empty, so this
        // fallback only triggers on an empty timeline.
        val segment = findSegment(elapsedMs)
            ?: return _status.value.copy(elapsedMs = elapsedMs)

        // Passes grow linearly through a work segment and are truncated: at 24000 ms in the first
        // segment (0–48000 ms, 20 passes) the fraction is 0.5, giving 10. Rest segments report
        // passesAtStart, which already includes the finished sequence.
        val guardPasses = if (segment.state == ProtocolState.WORK && segment.passesInSegment > 0) {
            val progress = elapsedMs - segment.startMs
            val fraction = progress.toDouble() / segment.durationMs.toDouble()
            (segment.passesAtStart + (fraction * segment.passesInSegment).toInt())
        } else {
            segment.passesAtStart
        }

        // Stage time counts from the stage's first work segment; stage 2 starts at 116000 ms, so
        // 120000 ms gives 4000.
        val firstWork = timeline.firstOrNull {
            it.stage == segment.stage && it.state == ProtocolState.WORK
        }

        return ProtocolStatus(
            phase = ProtocolPhase.RUNNING,
            currentStage = segment.stage,
            currentSequence = segment.globalSequence,
            sequenceInStage = segment.sequenceInStage,
            currentGuardPass = guardPasses,
            maxGuardPasses = ProtocolDefinition.MAX_GUARD_PASSES,
            cadence = segment.cadence,
            state = segment.state,
            elapsedMs = elapsedMs,
            stageElapsedMs = elapsedMs - (firstWork?.startMs ?: segment.startMs),
            totalDurationMs = totalDurationMs,
        )
    }

    /**
     * Binary search over contiguous, ordered half-open [startMs, endMs) segments; negative times
     * or times past the last end fall back to the last segment.
     */
    private fun findSegment(elapsedMs: Long): TimelineSegment? {
        var lo = 0
        var hi = timeline.size - 1
        while (lo <= hi) {
            val mid = (lo + hi) / 2
            val seg = timeline[mid]
            when {
                elapsedMs < seg.startMs -> hi = mid - 1
                elapsedMs >= seg.endMs -> lo = mid + 1
                else -> return seg
            }
        }
        return timeline.lastOrNull()
    }

    private fun freezeResult(elapsedMs: Long) {
        // At exactly 992930 ms the search misses the final half-open segment and falls back to it,
        // giving fraction 1.0 and 500 + 20 = 520 passes.
        val current = computeRunningStatus(elapsedMs.coerceAtMost(totalDurationMs))
        frozenStage = current.currentStage
        frozenSequence = current.currentSequence
        frozenGuardPasses = current.currentGuardPass
        frozenElapsedMs = elapsedMs.coerceAtMost(totalDurationMs)
    }

    /**
     * Live elapsed time alongside frozen counts; cadence and stage time are not set here.
     */
    private fun buildRecoveryStatus(elapsedMs: Long): ProtocolStatus {
        return ProtocolStatus(
            phase = ProtocolPhase.RECOVERY,
            currentStage = frozenStage,
            currentSequence = frozenSequence,
            currentGuardPass = frozenGuardPasses,
            maxGuardPasses = ProtocolDefinition.MAX_GUARD_PASSES,
            state = ProtocolState.RECOVERY,
            elapsedMs = elapsedMs,
            totalDurationMs = totalDurationMs,
        )
    }

    /**
     * Reports the frozen elapsed time rather than the latest tick.
     */
    private fun buildFinishedStatus(): ProtocolStatus {
        return ProtocolStatus(
            phase = ProtocolPhase.FINISHED,
            currentStage = frozenStage,
            currentSequence = frozenSequence,
            currentGuardPass = frozenGuardPasses,
            maxGuardPasses = ProtocolDefinition.MAX_GUARD_PASSES,
            state = ProtocolState.WORK,
            elapsedMs = frozenElapsedMs,
            totalDurationMs = totalDurationMs,
        )
    }
}
