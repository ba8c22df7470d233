/*
 * Holds an optional remembered audio selection and subtitle filter, both null by default.
 */
package app.player

internal data class TrackPreference(
    val audio: RememberedTrackSelection? = null,
    val subtitle: ChapterListFilter? = null,
)
