package com.sysalin.tv.domain.model

/** Card shapes of catalog items; addons send "poster", "landscape" or "square". */
enum class PosterShape {
    POSTER,
    LANDSCAPE,
    SQUARE;

    /** Width over height of a card of this shape: 2:3 posters, 16:9 landscape cards, square ones. */
    fun aspectRatio(): Float = when (this) {
        POSTER -> 2f / 3f
        LANDSCAPE -> 16f / 9f
        SQUARE -> 1f
    }

    companion object {
        /** A missing or unknown shape is POSTER. */
        fun fromString(value: String?): PosterShape = when (value?.trim()?.lowercase()) {
            "landscape" -> LANDSCAPE
            "square" -> SQUARE
            else -> POSTER
        }
    }
}
