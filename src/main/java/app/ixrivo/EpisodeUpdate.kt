/*
 * Carries an untyped season list plus an already-watched flag.
 */
package app.ixrivo

data class EpisodeUpdate(
    val seasons: List<*>,
    val wasAlreadyWatched: Boolean,
)
