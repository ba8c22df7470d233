package com.sysalin.tv.domain.model

/** Card shapes of catalog items; addons send "poster", "landscape" or "square". */
enum class PosterShape {
    POSTER,
    LANDSCAPE,
    SQUARE;

    companion object {
        /** A missing or unknown shape is POSTER. */
        fun fromString(value: String?): PosterShape = when (value?.trim()?.lowercase()) {
            "landscape" -> LANDSCAPE
            "square" -> SQUARE
            else -> POSTER
        }
    }
}
