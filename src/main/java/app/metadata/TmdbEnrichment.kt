package app.metadata

import com.sysalin.tv.domain.model.MetaCastMember
import com.sysalin.tv.domain.model.MetaCompany
import com.sysalin.tv.domain.model.MetaTrailer

/**
 * What TMDB adds to a title in the language asked for: texts, artwork URLs, age rating, cast and
 * YouTube trailers, a show's networks and the production companies. Any field may be missing.
 */
data class TmdbEnrichment(
    val title: String?,
    val description: String?,
    val backdrop: String?,
    val poster: String?,
    val logo: String?,
    val genres: List<String>,
    val releaseInfo: String?,
    val rating: Float?,
    val ageRating: String?,
    val runtimeMinutes: Int?,
    val originalLanguage: String?,
    val castMembers: List<MetaCastMember>,
    val trailers: List<MetaTrailer>,
    val networks: List<MetaCompany> = emptyList(),
    val productionCompanies: List<MetaCompany> = emptyList(),
)
