/*
 * Pairs a track number with an optional duration in ticks.
 */
package app.subtitle

internal data class CueTrackPosition(
    val trackNumber: Int,
    val durationTicks: Long?,
)
