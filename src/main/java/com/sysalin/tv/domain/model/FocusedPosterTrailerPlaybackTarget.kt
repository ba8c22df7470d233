package com.sysalin.tv.domain.model

/** Where the trailer of a focused poster plays. */
enum class FocusedPosterTrailerPlaybackTarget {
    HERO_MEDIA,
    EXPANDED_CARD,
}
