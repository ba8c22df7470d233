package com.sysalin.tv.domain.model

/** Whether the home screen's posters and hero show IMDb ratings. */
enum class HomeImdbRatingsVisibility(val showRatings: Boolean) {
    SHOW_ALL(true),
    HIDE_ALL(false),
}
