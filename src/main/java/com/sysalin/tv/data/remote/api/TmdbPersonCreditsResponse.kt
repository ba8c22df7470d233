package com.sysalin.tv.data.remote.api

/** A person's movie and show credits (TMDB combined_credits): the roles played and the crew jobs. */
data class TmdbPersonCreditsResponse(
    val cast: List<TmdbPersonCredit>? = null,
    val crew: List<TmdbPersonCredit>? = null,
)
