package com.sysalin.tv.domain.model

/** Which IMDb ratings the detail page shows. */
enum class DetailImdbRatingsVisibility {
    SHOW_ALL,
    HIDE_UNWATCHED_EPISODES,
    HIDE_EPISODES,
    HIDE_ALL;

    /**
     * Whether an episode's rating shows: all of them under SHOW_ALL, only watched ones under
     * HIDE_UNWATCHED_EPISODES, none otherwise (the Continue Watching cache's rating flag).
     */
    fun showEpisodeRating(watched: Boolean): Boolean = when (this) {
        SHOW_ALL -> true
        HIDE_UNWATCHED_EPISODES -> watched
        HIDE_EPISODES, HIDE_ALL -> false
    }

    /** The setting as the layout store's reader (SettingsFieldMapper case 18) hands it on: itself, whose [showEpisodeRating] its readers call. */
    fun asEpisodeVisibility(): DetailImdbRatingsVisibility = this
}
