package com.sysalin.tv.domain.model

/** TMDB media types; [value] is the path segment TMDB uses ("movie", "tv"). */
enum class TmdbCollectionMediaType(val value: String) {
    MOVIE("movie"),
    TV("tv"),
}
