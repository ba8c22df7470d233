/*
 * Holds an applied lift in pixels and a nullable cue version.
 */
package app.player

data class SubtitleLiftDecision(
    val appliedLiftPx: Float,
    val pendingDropCueVersion: Long?
)
