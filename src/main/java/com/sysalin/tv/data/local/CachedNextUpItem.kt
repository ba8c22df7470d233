/*
 * Carries one next-up entry as immutable values: the title, its artwork, the chosen episode, air
 * and release details, watch and sort times, and flags for release alerts and new seasons.
 */
package com.sysalin.tv.data.local

/**
 * As a data class, two entries are equal only when all 27 fields match.
 */
data class CachedNextUpItem(
    val contentId: String,
    val contentType: String,
    val name: String,
    val poster: String?,
    val backdrop: String?,
    val logo: String?,
    val videoId: String,
    val season: Int,
    val episode: Int,
    val episodeTitle: String?,
    val episodeDescription: String?,
    val thumbnail: String?,
    val released: String?,
    val hasAired: Boolean,
    val airDateLabel: String?,
    val lastWatched: Long,
    val imdbRating: Float?,
    val genres: List<String>,
    val releaseInfo: String?,
    val sortTimestamp: Long,
    val releaseTimestamp: Long?,
    val isReleaseAlert: Boolean,
    val isNewSeasonRelease: Boolean,
    val seedSeason: Int?,
    val seedEpisode: Int?,
    val contentLanguage: String?,
    val ratingVisible: Boolean
)
