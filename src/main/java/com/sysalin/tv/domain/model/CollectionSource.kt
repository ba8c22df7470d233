package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/** One source of a collection folder's rows: an addon catalog, a TMDB query or a Trakt list. */
@Serializable
sealed interface CollectionSource

/** Whether two catalogs' protocol types are one type: "Movie" and "movie " match. */
fun catalogTypesMatch(first: String, second: String): Boolean = first.trim().equals(second.trim(), ignoreCase = true)
