package com.sysalin.tv.data.remote.api

/** A genre of a movie or show. */
data class TmdbGenre(
    val id: Int? = null,
    val name: String? = null,
)
