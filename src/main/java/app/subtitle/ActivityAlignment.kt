/*
 * Immutable value pairing a scale and millisecond intercept with score, margin and nullable seed.
 */
package app.subtitle

internal data class ActivityAlignment(
	val scale: Double,
	val interceptMs: Double,
	val score: Double,
	val margin: Double,
	val delayOnlySeed: Trace2?
)
