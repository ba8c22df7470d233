package com.sysalin.tv.domain.model

/**
 * A title's full details as an addon or media server gives them. [type] is the parsed kind and
 * [rawType] the source's own type string; [apiType] is what requests for this title use.
 */
data class Meta(
    val id: String,
    val type: ContentType,
    val name: String,
    val rawType: String = type.toApiString(),
    val poster: String? = null,
    val background: String? = null,
    val logo: String? = null,
    val posterShape: PosterShape = PosterShape.POSTER,
    val description: String? = null,
    val releaseInfo: String? = null,
    val imdbRating: Float? = null,
    val imdbId: String? = null,
    val genres: List<String> = emptyList(),
    val runtime: String? = null,
    val country: String? = null,
    val language: String? = null,
    val director: List<String> = emptyList(),
    val links: List<MetaLink> = emptyList(),
    val trailers: List<MetaTrailer> = emptyList(),
    val trailerYtIds: List<String> = emptyList(),
    val videos: List<Video> = emptyList(),
    val castMembers: List<MetaCastMember> = emptyList(),
    val networks: List<MetaCompany> = emptyList(),
    val productionCompanies: List<MetaCompany> = emptyList(),
) {
    val apiType: String get() = type.toApiString(rawType)

    /** The wide image of the title: its background. */
    val backdropUrl: String? get() = background
}

/** The title's first spoken language as given ("en, fr" gives "en"); null when none is named. */
fun Meta.resolveContentLanguage(): String? =
    language?.split(',', '/', '|')?.map { it.trim() }?.firstOrNull { it.isNotEmpty() }
