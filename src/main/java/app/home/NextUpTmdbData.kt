/*
 * Holds nullable display data for a next-up episode: artwork strings, names, air date,
 * descriptions, rating and content language.
 */
package app.home

data class NextUpTmdbData(
    val thumbnail: String?,
    val backdrop: String?,
    val poster: String?,
    val logo: String?,
    val name: String?,
    val episodeTitle: String?,
    val airDate: String?,
    val overview: String?,
    val showDescription: String?,
    val rating: Double?,
    val contentLanguage: String?,
)
