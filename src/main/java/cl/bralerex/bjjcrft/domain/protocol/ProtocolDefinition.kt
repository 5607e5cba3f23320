package cl.bralerex.bjjcrft.domain.protocol

import cl.bralerex.bjjcrft.domain.model.ProtocolState

/**
 * Static blueprint for the BJJ-CRFT v1 protocol.
 *
 * All times are given in seconds and converted to milliseconds. The timeline is
 * continuous: work segments alternate with rest segments between sequences of the
 * same stage and with longer transition segments between stages.
 */
object ProtocolDefinition {

    const val PROTOCOL_VERSION = "BJJ-CRFT v1"

    const val PASSES_PER_SEQUENCE = 20
    /**
     * Equals TOTAL_SEQUENCES × PASSES_PER_SEQUENCE (26 × 20 = 520), so these three must be changed
     * together.
     */
    const val MAX_GUARD_PASSES = 520
    const val TOTAL_SEQUENCES = 26

    /** Total protocol duration in ms (end of the last sequence). */
    const val TOTAL_DURATION_MS: Long = 992_930L

    /** Recovery phase duration in ms (3 minutes post-session). */
    const val RECOVERY_DURATION_MS: Long = 180_000L

    val timeline: List<TimelineSegment> = buildTimeline()
    val stages: List<StageInfo> = buildStages()

    private data class SeqDef(
        val stage: Int,
        val seqInStage: Int,
        val cadence: Int,
        val workStart: Double,
        val workEnd: Double,
        /** Rest/transition after this sequence, in seconds. 0 = no rest segment. */
        val restDuration: Double,
    )

    // ------------------------------------------------------------------
    // Sequence work windows in seconds.
    //
    // Short rests (5s) separate sequences within a stage.
    // Longer rests (15s) are stage boundaries.
    // ------------------------------------------------------------------
    private fun buildTimeline(): List<TimelineSegment> {
        // Each work window lasts PASSES_PER_SEQUENCE passes at the stage cadence in passes per
        // minute. For stage 3 that is 20 × 60 / 35 = 34.29 s. Each window starts where the
        // previous rest ends (48 + 5 = 53), so the segments stay sorted and contiguous, which the
        // binary search in ProtocolEngine.findSegment relies on. The last workEnd must agree with
        // TOTAL_DURATION_MS.
        val seqs = listOf(
            // Stage 1, cadence 25
            SeqDef(1, 1, 25,   0.0,  48.0,   5.0),
            SeqDef(1, 2, 25,  53.0, 101.0,  15.0),

            // Stage 2, cadence 30
            SeqDef(2, 1, 30, 116.0, 156.0,   5.0),
            SeqDef(2, 2, 30, 161.0, 201.0,   5.0),
            SeqDef(2, 3, 30, 206.0, 246.0,  15.0),

            // Stage 3, cadence 35
            SeqDef(3, 1, 35, 261.0, 295.29,  5.0),
            SeqDef(3, 2, 35, 300.29, 334.57, 5.0),
            SeqDef(3, 3, 35, 339.57, 373.86, 5.0),
            SeqDef(3, 4, 35, 378.86, 413.14, 15.0),

            // Stage 4, cadence 40
            SeqDef(4, 1, 40, 428.14, 458.14, 5.0),
            SeqDef(4, 2, 40, 463.14, 493.14, 5.0),
            SeqDef(4, 3, 40, 498.14, 528.14, 5.0),
            SeqDef(4, 4, 40, 533.14, 563.14, 5.0),
            SeqDef(4, 5, 40, 568.14, 598.14, 5.0),
            SeqDef(4, 6, 40, 603.14, 633.14, 5.0),
            SeqDef(4, 7, 40, 638.14, 668.14, 5.0),
            SeqDef(4, 8, 40, 673.14, 703.14, 15.0),

            // Stage 5, cadence 46
            SeqDef(5, 1, 46, 718.14, 744.23, 5.0),
            SeqDef(5, 2, 46, 749.23, 775.32, 5.0),
            SeqDef(5, 3, 46, 780.32, 806.40, 5.0),
            SeqDef(5, 4, 46, 811.40, 837.49, 5.0),
            SeqDef(5, 5, 46, 842.49, 868.58, 5.0),
            SeqDef(5, 6, 46, 873.58, 899.66, 5.0),
            SeqDef(5, 7, 46, 904.66, 930.75, 5.0),
            SeqDef(5, 8, 46, 935.75, 961.84, 5.0),
            SeqDef(5, 9, 46, 966.84, 992.93,  0.0),   // final sequence, no rest afterwards
        )

        // This is the running pass total. A rest segment takes the count after its preceding
        // sequence, so the final WORK segment starts at 25 × 20 = 500.
        var guardPassCount = 0
        var globalSeqNum = 0
        return buildList {
            for (seq in seqs) {
                // It is incremented first, so globalSeqNum is 1-based and is also the list index
                // of the following sequence in getOrNull below.
                globalSeqNum++
                val workStartMs = (seq.workStart * 1000.0).toLong()
                val workEndMs = (seq.workEnd * 1000.0).toLong()

                add(
                    TimelineSegment(
                        startMs = workStartMs,
                        endMs = workEndMs,
                        stage = seq.stage,
                        globalSequence = globalSeqNum,
                        sequenceInStage = seq.seqInStage,
                        cadence = seq.cadence,
                        state = ProtocolState.WORK,
                        passesAtStart = guardPassCount,
                        passesInSegment = PASSES_PER_SEQUENCE,
                    )
                )
                guardPassCount += PASSES_PER_SEQUENCE

                if (seq.restDuration > 0.0) {
                    val nextSeq = seqs.getOrNull(globalSeqNum)
                    val isSameStage = nextSeq != null && nextSeq.stage == seq.stage
                    // SeqDef is a data class, so this compares the sequence by its values.
                    val isLastSeq = seq == seqs.last()
                    // Long rest at a stage boundary or after the last sequence → TRANSITION
                    // Between sequences in the same stage or short rests → REST
                    val restState = if (isLastSeq || (nextSeq != null && !isSameStage)) {
                        // Only rests longer than 5 s become TRANSITION. With the current table
                        // these are the 15 s rests at stage boundaries.
                        if (seq.restDuration > 5.0) ProtocolState.TRANSITION else ProtocolState.REST
                    } else {
                        ProtocolState.REST
                    }

                    // The rest segment keeps the preceding sequence's stage and numbers, so a
                    // transition counts toward the stage just finished.
                    add(
                        TimelineSegment(
                            startMs = workEndMs,
                            endMs = workEndMs + (seq.restDuration * 1000.0).toLong(),
                            stage = seq.stage,
                            globalSequence = globalSeqNum,
                            sequenceInStage = seq.seqInStage,
                            cadence = seq.cadence,
                            state = restState,
                            passesAtStart = guardPassCount,
                            passesInSegment = 0,
                        )
                    )
                }
            }
        }
    }

    private fun buildStages(): List<StageInfo> = listOf(
        StageInfo(stage = 1, cadence = 25, sequences = 2,  startSeq = 1,  endSeq = 2),
        StageInfo(stage = 2, cadence = 30, sequences = 3,  startSeq = 3,  endSeq = 5),
        StageInfo(stage = 3, cadence = 35, sequences = 4,  startSeq = 6,  endSeq = 9),
        StageInfo(stage = 4, cadence = 40, sequences = 8,  startSeq = 10, endSeq = 17),
        StageInfo(stage = 5, cadence = 46, sequences = 9,  startSeq = 18, endSeq = 26),
    )
}
