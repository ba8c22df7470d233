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
        SubtitleSyncCue(start, start + 900L + (i * 104729 % 1_800), "line $i")
    }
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
        assertTrue("offset ${alignment!!.offsetMs}", abs(alignment.offsetMs - 3_000.0) <= 100.0)

        val timeline = AlignmentHelper.alignCues(reference, target, 1.0, 3_000.0)!!
        assertTrue(timeline.rejectReason, timeline.confident)
        assertEquals(reference.size, timeline.oneToOneGroups)
        assertEquals(reference.map { it.startTimeMs }, timeline.cues.map { it.startTimeMs })
        assertEquals(target.first().startTimeMs, timeline.cues.first().originalStartTimeMs)
    }

    @Test
    fun tooFewCuesOrAScaleOutOfRangeGiveNoAlignment() {
        assertNull(AlignmentHelper.buildProfile(reference.take(3)))
        assertNull(AlignmentHelper.alignCues(reference.take(3), target.take(3), 1.0, 3_000.0))
        assertNull(AlignmentHelper.alignCues(reference, target, 1.2, 3_000.0))
    }
}
