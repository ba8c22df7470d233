package com.sysalin.tv.data.remote.api

/** Answer of TMDB's show aggregate credits call. */
data class TmdbAggregateCreditsResponse(
    val cast: List<TmdbAggregateCastMember>? = null,
)
