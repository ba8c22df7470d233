package com.sysalin.tv.domain.model

/** Which IMDb ratings the detail page shows. */
enum class DetailImdbRatingsVisibility {
    SHOW_ALL,
    HIDE_UNWATCHED_EPISODES,
    HIDE_EPISODES,
    HIDE_ALL,
}
