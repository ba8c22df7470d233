package com.sysalin.tv.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A public Trakt list, sorted by [sortBy] ([sortHow] "asc" or "desc"). */
@Serializable
@SerialName("trakt")
data class TraktCollectionSource(
    val traktListId: Long,
    val title: String,
    val mediaType: TmdbCollectionMediaType,
    val sortBy: String? = null,
    val sortHow: String? = null,
) : CollectionSource
