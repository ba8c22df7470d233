/*
 * Bundles boolean bins with packed, index and prefix arrays plus first and last active positions.
 */
package app.subtitle

internal data class ActivityTimeline(
	val bins: BooleanArray,
	val packed: LongArray,
	val activeIndexes: IntArray,
	val prefix: IntArray,
	val firstActive: Int,
	val lastActive: Int
)
