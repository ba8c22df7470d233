package com.sysalin.tv.domain.model

/** Kinds of catalog content; any type the app doesn't know is UNKNOWN. */
enum class ContentType {
    MOVIE,
    SERIES,
    TV,
    UNKNOWN;

    /** The addon protocol's type name; UNKNOWN keeps the [rawType] it came with when there is one. */
    fun toApiString(rawType: String? = null): String = when (this) {
        MOVIE -> "movie"
        SERIES -> "series"
        TV -> "tv"
        UNKNOWN -> rawType?.takeIf { it.isNotBlank() } ?: "unknown"
    }

    companion object {
        fun fromString(value: String?): ContentType = when (value?.trim()?.lowercase()) {
            "movie" -> MOVIE
            "series" -> SERIES
            "tv", "channel" -> TV
            else -> UNKNOWN
        }
    }
}
