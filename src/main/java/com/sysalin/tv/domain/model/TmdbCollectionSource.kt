package com.sysalin.tv.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A TMDB-built row: a discover query, a list, a movie collection, a company, network or person. */
@Serializable
@SerialName("tmdb")
data class TmdbCollectionSource(
    val sourceType: TmdbCollectionSourceType,
    val title: String,
    val tmdbId: Int?,
    val mediaType: TmdbCollectionMediaType,
    val sortBy: String? = null,
    val filters: TmdbCollectionFilters = TmdbCollectionFilters(),
) : CollectionSource
