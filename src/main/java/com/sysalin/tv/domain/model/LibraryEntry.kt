package com.sysalin.tv.domain.model

/**
 * A title saved to the library. [type] is its api type ("movie", "series"); [listKeys] are the
 * lists it is on and [listRanks] its rank in each; [mediaCategory], when set, takes the place of
 * [type] in the type tabs; [rawPosterUrl] keeps the poster a poster pattern replaced.
 */
data class LibraryEntry(
    val id: String,
    val type: String,
    val name: String,
    val poster: String?,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val addonBaseUrl: String? = null,
    val addedAt: Long = 0L,
    val backdrop: String? = null,
    val listKeys: Set<String> = emptySet(),
    val listRanks: Map<String, Int> = emptyMap(),
    val traktRank: Int? = null,
    val mediaCategory: String? = null,
    val rawPosterUrl: String? = null,
    val landscapePoster: String? = null,
)
