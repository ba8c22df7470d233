package com.sysalin.tv.domain.model

import kotlinx.serialization.Serializable

/** One source of a collection folder's rows: an addon catalog, a TMDB query or a Trakt list. */
@Serializable
sealed interface CollectionSource
