/*
 * Holds one reference track's cue statistics, full-dialogue flags and ranking score.
 */
package app.subtitle

data class ReferenceProfile(
	val track: TrackData,
	val cueCount: Int,
	val spanMs: Long,
	val densityPerMinute: Double,
	val fullDialogueCandidate: Boolean,
	val fullDialogue: Boolean,
	val rankingScore: Double,
)
