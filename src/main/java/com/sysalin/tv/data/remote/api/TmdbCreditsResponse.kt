package com.sysalin.tv.data.remote.api

/** Answer of TMDB's movie credits call (a show's aggregate credits are mapped into it). */
data class TmdbCreditsResponse(
    val cast: List<TmdbCastMember>? = null,
    val crew: List<TmdbCrewMember>? = null,
)
