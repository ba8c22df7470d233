package com.sysalin.tv.domain.model

/** One catalog item as it is saved to a library list ([listKey]) and sent to providers. */
data class LibraryEntryInput(
    val listKey: String,
    val itemId: String,
    val itemType: String,
    val name: String,
    val year: Int? = null,
    val traktIds: Int? = null,
    val ixrivoIds: Long? = null,
    val imdbId: String? = null,
    val tmdbId: Int? = null,
    val posterUrl: String? = null,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val addonBaseUrl: String? = null,
)
