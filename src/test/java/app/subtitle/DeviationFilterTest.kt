package app.subtitle

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DeviationFilterTest {
    @Test
    fun candidatesThreeSecondsAwayAtTheRatioDeviate() {
        val anchor = ActivityCandidate(0L, 1.0, 1.0)
        val filter = DeviationFilter(anchor, 1_000_000.0)
        assertFalse(filter(anchor))
        assertFalse(filter(ActivityCandidate(2_999L, 1.0, 0.5)))
        assertTrue(filter(ActivityCandidate(3_000L, 1.0, 0.5)))
        // Same intercept, but a 0.4% scale gap grows to 4000 ms at the ratio.
        assertTrue(filter(ActivityCandidate(0L, 1.004, 0.5)))
    }
}
