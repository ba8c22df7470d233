/*
 * Records when, and at which episode and position, an item was dismissed from continue watching,
 * and decides whether later playback should override that dismissal. isSupersededBy first asks
 * isNewerState whether the played state has moved past the dismissed one, then checks the play
 * time against dismissedAt.
 */
package com.sysalin.tv.domain.model

import com.google.gson.annotations.SerializedName
import kotlin.comparisons.compareBy

data class ContinueWatchingDismissal(
    @SerializedName("dismissedAt") val dismissedAt: Long = 0L,
    @SerializedName("season") val season: Int? = null,
    @SerializedName("episode") val episode: Int? = null,
    @SerializedName("positionMs") val positionMs: Long? = null,
) {
    companion object {
        /**
         * Position changes within two minutes of the dismissed position count as the same spot.
         */
        private const val POSITION_TOLERANCE_MS = 120_000L
        /**
         * Play times up to one minute before dismissedAt can still supersede it.
         */
        private const val CLOCK_TOLERANCE_MS = 60_000L
    }

    // A later episode, or a clearly different position within the same item, counts as newer progress.
    private fun isNewerState(
        season: Int?,
        episode: Int?,
        positionMs: Long,
        completed: Boolean,
    ): Boolean {
        val dismissedSeason = this.season
        val dismissedEpisode = this.episode
        val dismissedPosition = this.positionMs

        return if (season != null && episode != null) {
            // Episode progress cannot be compared with a dismissal that lacks its own season or
            // episode.
            if (dismissedSeason == null || dismissedEpisode == null) {
                false
            } else {
                val candidate = season to episode
                val dismissed = dismissedSeason to dismissedEpisode
                val comparator = compareBy<Pair<Int, Int>> { it.first }.thenBy { it.second }
                when (comparator.compare(candidate, dismissed)) {
                    in Int.MIN_VALUE..-1 -> false
                    0 -> when {
                        // For the same episode, finishing it counts as newer only when a dismissed
                        // position was recorded; otherwise a position more than 120000 ms away
                        // counts, e.g. 300000 against 100000.
                        completed -> dismissedPosition != null
                        dismissedPosition == null -> false
                        else -> kotlin.math.abs(positionMs - dismissedPosition) > POSITION_TOLERANCE_MS
                    }
                    else -> true
                }
            }
        } else {
            when {
                // Without episode info, completion alone never supersedes the dismissal.
                completed -> false
                dismissedPosition == null -> false
                else -> kotlin.math.abs(positionMs - dismissedPosition) > POSITION_TOLERANCE_MS
            }
        }
    }

    fun isSupersededBy(
        season: Int?,
        episode: Int?,
        positionMs: Long,
        completed: Boolean,
        playedAtMs: Long?,
    ): Boolean {
        if (!isNewerState(season, episode, positionMs, completed)) return false
        // A missing play time is accepted; for example, dismissedAt 1000000 accepts any playedAtMs
        // above 940000.
        return playedAtMs == null || playedAtMs > (dismissedAt - CLOCK_TOLERANCE_MS)
    }
}
