package app.subtitle

/**
 * Maps a time of the original subtitle onto the retimed timeline: between two retimed cues the
 * time is interpolated linearly; before the first or after the last it moves by that cue's shift.
 * starts pairs each cue's original start with its retimed start, ends its original and retimed end.
 */
class TimelineMapper(timeline: AutoSyncTimelineRetimeResult) {
    val starts: List<Pair<Long, Long>> =
        timeline.cues.map { it.originalStartTimeMs to it.startTimeMs }.sortedBy { it.first }
    val ends: List<Pair<Long, Long>> =
        timeline.cues.map { it.originalEndTimeMs to it.endTimeMs }.sortedBy { it.first }

    fun adjust(ms: Long, points: List<Pair<Long, Long>>): Long {
        if (points.isEmpty()) return ms
        val first = points.first()
        if (ms <= first.first) return (ms + first.second - first.first).coerceAtLeast(0L)
        val last = points.last()
        if (ms >= last.first) return (ms + last.second - last.first).coerceAtLeast(0L)
        // The first point after ms; the one before it is the segment's left end.
        val upper = points.binarySearch { it.first.compareTo(ms) }.let { if (it >= 0) return points[it].second else -it - 1 }
        val (fromOriginal, fromMapped) = points[upper - 1]
        val (toOriginal, toMapped) = points[upper]
        val fraction = (ms - fromOriginal).toDouble() / (toOriginal - fromOriginal)
        return (fromMapped + (toMapped - fromMapped) * fraction).toLong().coerceAtLeast(0L)
    }
}
