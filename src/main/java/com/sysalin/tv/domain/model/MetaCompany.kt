package com.sysalin.tv.domain.model

/** A network or production company of a title, with its TMDB id and logo. */
data class MetaCompany(
    val tmdbId: Int?,
    val name: String,
    val logo: String? = null,
)
