package com.sysalin.tv.domain.model

/**
 * A catalog item as rows and grids show it. [type] is the parsed kind and [rawType] the addon's own
 * type string; [apiType] is what requests for this item use.
 */
data class MetaPreview(
    val id: String,
    val type: ContentType,
    val rawType: String = type.toApiString(),
    val name: String,
    val poster: String?,
    val posterShape: PosterShape = PosterShape.POSTER,
    val background: String? = null,
    val logo: String? = null,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val genres: List<String> = emptyList(),
    val runtime: String? = null,
    val status: String? = null,
    val released: String? = null,
    val country: String? = null,
    val imdbId: String? = null,
    val tmdbId: String? = null,
    val landscapePoster: String? = null,
    val rawPosterUrl: String? = null,
    val directors: List<String> = emptyList(),
    val writers: List<String> = emptyList(),
    val links: List<MetaLink> = emptyList(),
    val behaviorHints: MetaBehaviorHints? = null,
    val trailers: List<MetaTrailer> = emptyList(),
    val trailerYtIds: List<String> = trailers.mapNotNull { it.ytId }.distinct(),
    val privaViaRatings: PrivaViaRatings? = null,
    val privaViaRatingOrder: List<String>? = null,
    /** The base URL of the addon whose catalog listed this item. */
    val apiBaseUrl: String? = null,
    /** The title's language, as the hero's full meta (toMeta) carries it. */
    val language: String? = null,
) {
    val apiType: String get() = type.toApiString(rawType)

    /** The wide image: the background, else the landscape poster. */
    val backdropUrl: String? get() = background ?: landscapePoster
}

/** Whether [id] names a stand-in item a row shows while its catalog loads ("__placeholder_<catalog>_<index>"). */
fun isPlaceholder(id: String): Boolean = id.startsWith("__placeholder_")
