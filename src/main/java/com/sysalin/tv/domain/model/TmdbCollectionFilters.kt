package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/**
 * TMDB discover filters of a source; null leaves a filter unset. The editor writes them by
 * position (FilterInputHandler), so the order of the fields is fixed.
 */
@Serializable
data class TmdbCollectionFilters(
    val withGenres: String? = null,
    val withKeywords: String? = null,
    val withCompanies: String? = null,
    val withNetworks: String? = null,
    val voteAverageGte: Double? = null,
    val voteAverageLte: Double? = null,
    val voteCountGte: Int? = null,
    val releaseDateGte: String? = null,
    val releaseDateLte: String? = null,
    val withOriginalLanguage: String? = null,
    val withOriginCountry: String? = null,
    val withCast: String? = null,
    val withCrew: String? = null,
    val withPeople: String? = null,
    val year: Int? = null,
    val withoutGenres: String? = null,
    val withRuntimeGte: String? = null,
    val withRuntimeLte: String? = null,
)
