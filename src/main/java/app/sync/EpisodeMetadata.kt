/*
 * Carries an episode's optional title and thumbnail plus a runtime, compared by value.
 */
package app.sync

data class EpisodeMetadata(
    val title: String?,
    val thumbnail: String?,
    val runtimeMs: Long
)
