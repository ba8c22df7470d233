/*
 * Exercises AlignmentHelper on synthetic cue lists: a reference of 120 unevenly spaced cues, and a
 * target whose every cue sits 3000 ms earlier. buildProfile turns a cue list into an activity
 * profile, or null when it has too few cues. tryAlign compares two profiles and gives an offset,
 * or null when none is agreed. alignCues maps target cues onto the reference for a given scale and
 * offset, reporting group counts, confidence and a reject reason.
 */
package app.subtitle

import app.player.SubtitleSyncCue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.abs

class AlignmentHelperTest {
    // 120 cues with uneven gaps and lengths, as speech gives them.
    private val reference = (0 until 120).map { i ->
        val start = 5_000L + i * 4_000L + (i * 7919 % 1_700)
        // For i = 1 the start is 5000 + 4000 + (7919 % 1700 = 1119) = 10119, and the end adds 900
        // + (104729 % 1800 = 329), giving 11348.
        SubtitleSyncCue(start, start + 900L + (i * 104729 % 1_800), "line $i")
    }
    /**
     * Each target cue keeps its reference cue's text, with both ends moved 3000 ms earlier.
     */
    private val target = reference.map { SubtitleSyncCue(it.startTimeMs - 3_000L, it.endTimeMs - 3_000L, it.text) }

    @Test
    fun aLateSubtitleIsFoundThreeSecondsOffAndRetimedOntoTheReference() {
        val alignment = AlignmentHelper.tryAlign(
            AlignmentHelper.buildProfile(reference)!!,
            AlignmentHelper.buildProfile(target)!!,
            target.size,
            false,
            null,
            false,
        )
        assertNotNull(alignment)
        // The found offset must lie within 100 ms of 3000; the message shows the actual value on
        // failure.
        assertTrue("offset ${alignment!!.offsetMs}", abs(alignment.offsetMs - 3_000.0) <= 100.0)

        // Scale 1.0 with offset 3000 moves every target cue back onto its reference.
        val timeline = AlignmentHelper.alignCues(reference, target, 1.0, 3_000.0)!!
        assertTrue(timeline.rejectReason, timeline.confident)
        // Every one of the 120 cues pairs one to one, and originalStartTimeMs keeps the target's
        // own start.
        assertEquals(reference.size, timeline.oneToOneGroups)
        assertEquals(reference.map { it.startTimeMs }, timeline.cues.map { it.startTimeMs })
        assertEquals(target.first().startTimeMs, timeline.cues.first().originalStartTimeMs)
    }

    @Test
    fun tooFewCuesOrAScaleOutOfRangeGiveNoAlignment() {
        // Three cues are too few for a profile, and too few for alignCues as well.
        assertNull(AlignmentHelper.buildProfile(reference.take(3)))
        assertNull(AlignmentHelper.alignCues(reference.take(3), target.take(3), 1.0, 3_000.0))
        // A scale of 1.2 lies outside the accepted range, so there is no alignment even with the
        // full lists.
        assertNull(AlignmentHelper.alignCues(reference, target, 1.2, 3_000.0))
    }

    @Test
    fun aSplitCueIsMatchedAsOneGroupAndAnUnrelatedSubtitleIsRejected() {
        // Every tenth reference cue comes as two halves in the target.
        val split = reference.flatMapIndexed { i, cue ->
            if (i % 10 != 5) listOf(cue) else {
                // The halves meet at the midpoint with a 40 ms gap; the indices 5, 15, up to 115
                // give 12 split cues.
                val middle = (cue.startTimeMs + cue.endTimeMs) / 2
                listOf(SubtitleSyncCue(cue.startTimeMs, middle, "a"), SubtitleSyncCue(middle + 40, cue.endTimeMs, "b"))
            }
        }
        // Offset 0 is used because the split target keeps the reference timing.
        val timeline = AlignmentHelper.alignCues(reference, split, 1.0, 0.0)!!
        assertEquals(12, timeline.oneToTwoGroups)
        assertEquals(reference.size - 12, timeline.oneToOneGroups)
        assertTrue(timeline.rejectReason, timeline.confident)

        // Cues at a steady beat, unrelated to the reference, give no delay that the activity
        // profiles agree on.
        val unrelated = (0 until 120).map { i -> SubtitleSyncCue(7_300L + i * 2_900L, 7_300L + i * 2_900L + 400L, "x") }
        // No offset is agreed for the steady-beat list, so tryAlign returns null.
        assertNull(
            AlignmentHelper.tryAlign(
                AlignmentHelper.buildProfile(reference)!!, AlignmentHelper.buildProfile(unrelated)!!,
                unrelated.size, false, null, false,
            ),
        )
    }
}
