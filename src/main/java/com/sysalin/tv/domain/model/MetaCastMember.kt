package com.sysalin.tv.domain.model

/** One person of a title's cast, with the TMDB id that opens their page. */
data class MetaCastMember(
    val name: String,
    val character: String? = null,
    val tmdbId: Int? = null,
    val avatarUrl: String? = null,
)
