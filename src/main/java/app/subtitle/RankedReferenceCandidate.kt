/*
 * Holds a reference track together with its cheap affinity and suitability scores.
 */
package app.subtitle

data class RankedReferenceCandidate(
	val track: TrackData,
	val cheapAffinity: Double,
	val suitability: Double,
)
