/*
 * Pairs an indexed regex match with its parsed start and end timestamps, their millisecond values
 * and duration.
 */
package app.subtitle

import kotlin.text.MatchResult

internal class MatchSpan(
    val index: Int,
    val match: MatchResult,
    val start: app.subtitle.ParsedTimestamp,
    val end: app.subtitle.ParsedTimestamp,
    val startMillis: Long,
    val endMillis: Long,
    val durationMillis: Long,
    var offsetMillis: Long
)

/** The name for [MatchSpan] (SubtitleUtils.shiftOverlappingCues builds it). */
internal typealias DialogueSpan = MatchSpan
