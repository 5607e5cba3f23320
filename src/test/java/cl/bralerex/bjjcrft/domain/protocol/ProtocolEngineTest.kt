/*
 * Drives ProtocolEngine through start, tick, stop and finishRecovery, checking its status flow and
 * the result it freezes. Each tick or stop is handed an elapsed time in milliseconds, so the tests
 * put the engine at exact points of the protocol timeline.
 */
package cl.bralerex.bjjcrft.domain.protocol

import cl.bralerex.bjjcrft.domain.model.ProtocolPhase
import cl.bralerex.bjjcrft.domain.model.ProtocolState
import cl.bralerex.bjjcrft.domain.model.StopReason
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ProtocolEngineTest {

    @Test
    fun tickAtTotalDurationCompletesWithFullResult() {
        val engine = ProtocolEngine()
        engine.start()
        assertNull(engine.getResult())
        // A full run gives 26 sequences of 20 passes, 26 × 20 = 520, ends in stage 5, and moves to
        // recovery rather than straight to finished.
        engine.tick(ProtocolDefinition.TOTAL_DURATION_MS)

        val result = engine.getResult()!!
        assertEquals(StopReason.COMPLETED, result.stopReason)
        assertEquals(5, result.resultStage)
        assertEquals(26, result.resultSequence)
        assertEquals(520, result.resultGuardPasses)
        assertEquals(ProtocolPhase.RECOVERY, engine.status.value.phase)

        // Recovery ends on the same clock, RECOVERY_DURATION_MS after the frozen end.
        engine.tick(ProtocolDefinition.TOTAL_DURATION_MS + ProtocolDefinition.RECOVERY_DURATION_MS)
        assertEquals(ProtocolPhase.FINISHED, engine.status.value.phase)
    }

    @Test
    fun runningStatusFollowsTheTimeline() {
        val engine = ProtocolEngine()
        engine.start()
        // 24 s into the 48 s first sequence: half of its 20 passes.
        engine.tick(24_000)
        val status = engine.status.value
        assertEquals(1, status.currentStage)
        assertEquals(1, status.currentSequence)
        // 20 passes over 48 s is one pass per 2.4 s, so 24 s gives 10.
        assertEquals(10, status.currentGuardPass)
        assertEquals(ProtocolState.WORK, status.state)
        // 101 s to 116 s is the 15 s rest between stages 1 and 2.
        engine.tick(110_000)
        assertEquals(ProtocolState.TRANSITION, engine.status.value.state)
    }

    @Test
    fun stopDuringRestKeepsThatRestAndASecondStopKeepsTheFirstResult() {
        val engine = ProtocolEngine()
        engine.start()
        // 48 s to 53 s is the rest after sequence 1 of stage 1.
        engine.tick(50_000)
        assertEquals(ProtocolState.REST, engine.status.value.state)
        // A stop in the rest after sequence 1 credits that finished sequence: stage 1, sequence 1,
        // 20 passes, and 50 000 ms reported as 50.0 s.
        engine.stop(StopReason.STOPPED, 50_000)

        val first = engine.getResult()!!
        assertEquals(StopReason.STOPPED, first.stopReason)
        assertEquals(1, first.resultStage)
        assertEquals(1, first.resultSequence)
        assertEquals(20, first.resultGuardPasses)
        assertEquals(50.0, first.totalDurationS, 0.0)

        // A later stop, even with a different reason and time, leaves the first result as it was.
        engine.stop(StopReason.COMPLETED, 700_000)
        assertEquals(first, engine.getResult())

        // After a stop, finishRecovery moves to FINISHED without any further tick.
        engine.finishRecovery()
        assertEquals(ProtocolPhase.FINISHED, engine.status.value.phase)
    }
}
