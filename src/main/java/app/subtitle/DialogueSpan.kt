package app.subtitle

/**
 * One timed line of a text subtitle in SubtitleUtils.shiftOverlappingCues: its line index and
 * match, the parsed start and end with their times, the mapped start (durationMillis) and the
 * mapped end (offsetMillis), which the overlap pass may pull back.
 */
data class DialogueSpan(
    val index: Int,
    val match: MatchResult,
    val start: ParsedTimestamp,
    val end: ParsedTimestamp,
    val startMillis: Long,
    val endMillis: Long,
    val durationMillis: Long,
    var offsetMillis: Long,
)
