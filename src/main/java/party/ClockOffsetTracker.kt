package party

import kotlin.time.TimeMark
import kotlin.time.TimeSource

// Estimates the server clock from request round trips. Only the sample with the
// shortest round trip so far is kept; the server time is taken as its timestamp
// plus half the round trip, then aged by the monotonic time since the sample.
// Without a sample the wall clock is used.
class ClockOffsetTracker(
    val timeSource: TimeSource = TimeSource.Monotonic,
    private val wallClockMs: () -> Long = { System.currentTimeMillis() },
) {
    private var serverTimeMs: Long? = null
    private var syncTime: TimeMark? = null
    // Starting at Long.MAX_VALUE means the first sample is always accepted.
    private var bestRoundTripMs = Long.MAX_VALUE

    fun recordSample(sentAt: TimeMark, serverAtMs: Long) {
        // Clamped so a negative reading never counts as a round trip.
        val roundTripMs = sentAt.elapsedNow().inWholeMilliseconds.coerceAtLeast(0L)
        // An equal round trip still replaces the sample, refreshing it.
        if (roundTripMs > bestRoundTripMs) return
        bestRoundTripMs = roundTripMs
        // Example: a 80 ms round trip with serverAtMs 1_000_000 gives 1_000_040.
        serverTimeMs = roundTripMs / 2 + serverAtMs
        syncTime = timeSource.markNow()
    }

    fun nowMs(): Long = estimateServerTimeMs()
    fun estimateServerTimeMs(): Long {
        val serverTime = serverTimeMs ?: return wallClockMs()
        val since = syncTime ?: return wallClockMs()
        return since.elapsedNow().inWholeMilliseconds + serverTime
    }
}
