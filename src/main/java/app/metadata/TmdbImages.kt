/*
 * Pairs nullable backdrop and poster URLs with an optional runtime in minutes.
 */
package app.metadata

data class TmdbImages(
    val backdropUrl: String?,
    val posterUrl: String?,
    val runtimeMinutes: Int?
)
