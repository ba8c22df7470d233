/*
 * Pairs a generation number with its map of tracks.
 */
package app.subtitle

data class RetainedGeneration(
    val generation: Long,
    val tracks: Map<*, *>,
)
