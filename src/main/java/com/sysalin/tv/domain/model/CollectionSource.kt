package com.sysalin.tv.domain.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

/**
 * One source of a collection folder's rows: an addon catalog, a TMDB query or a Trakt list. Its
 * kind is stored under "provider", since an addon source's own "type" is the catalog's content type.
 */
@OptIn(ExperimentalSerializationApi::class)
@JsonClassDiscriminator("provider")
@Serializable
sealed interface CollectionSource

/** Whether two catalogs' protocol types are one type: "Movie" and "movie " match. */
fun catalogTypesMatch(first: String, second: String): Boolean = first.trim().equals(second.trim(), ignoreCase = true)
