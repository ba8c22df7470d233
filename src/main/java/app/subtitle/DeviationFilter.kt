/*
 * Flags activity candidates whose time shift lies at least 3000 ms away from the anchor's.
 */
package app.subtitle

import kotlin.math.abs

class DeviationFilter(
    private val anchor: ActivityCandidate,
    private val ratio: Double,
) : (ActivityCandidate) -> Boolean {
    override fun invoke(candidate: ActivityCandidate): Boolean {
        // The anchor is compared by identity and is never flagged.
        if (candidate === anchor) return false

        val interceptDelta = abs(anchor.interceptMs - candidate.interceptMs)
        // This takes the larger of the intercept gap and the gap at ratio; for example, equal
        // intercepts, scales 1.0 and 1.001, and ratio 4,000,000 give 4000 ms, so the candidate is
        // flagged.
        val shiftGapMs = maxOf(
            interceptDelta.toDouble(),
            abs(
                (ratio * anchor.scale + anchor.interceptMs) -
                    (ratio * candidate.scale + candidate.interceptMs),
            ),
        )
        return shiftGapMs >= 3000.0
    }
}
