package com.sysalin.tv.domain.model

/** Orderings of the Continue Watching row. */
enum class ContinueWatchingSortMode {
    DEFAULT,
    STREAMING_STYLE,
    SPLIT_UPCOMING,
}
