package com.sysalin.tv.domain.model

/** Card shapes of the Continue Watching row. */
enum class ContinueWatchingCardStyle {
    POSTER,
    WIDE,
    CARD,
}
