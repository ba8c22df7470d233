package app.player

import app.sync.SkipInterval
import com.sysalin.tv.data.local.NextEpisodeThresholdMode
import com.sysalin.tv.domain.model.Video
import datetime.DateParser

/** Episode-order rules the player and the shuffle resolver share. */
object SkipUtils {
    /**
     * The episode after [currentEpisode] of [currentSeason] in [videos]: the next higher episode of the
     * same season, else the first episode of the next season listed. Without a season, the next higher
     * episode number. Videos without an episode number are never picked.
     */
    fun findNextEpisode(currentEpisode: Int, currentSeason: Int?, videos: List<Video>): Video? {
        val episodes = videos.filter { it.episode != null }
        if (currentSeason == null) return episodes.filter { it.episode!! > currentEpisode }.minByOrNull { it.episode!! }
        val order = compareBy<Video>({ it.season }, { it.episode })
        return episodes.filter { it.season == currentSeason && it.episode!! > currentEpisode }.minWithOrNull(order)
            ?: episodes.filter { (it.season ?: return@filter false) > currentSeason }.minWithOrNull(order)
    }

    /** Whether a release date has passed; a missing or unreadable date counts as released. */
    fun isReleased(released: String?): Boolean = DateParser.isReleasedNow(released) ?: true
    fun hasAired(released: String?): Boolean = isReleased(released)

    /**
     * Whether [positionMs] of [durationMs] is where the next episode is offered: [percent] of the
     * length, or [minutes] before its end, as [mode] says; the start of the end credits, where
     * [intervals] know them, comes first. An unknown length never reaches it.
     */
    fun isNextEpisodeThresholdReached(
        positionMs: Long,
        durationMs: Long,
        intervals: List<SkipInterval>,
        mode: NextEpisodeThresholdMode,
        percent: Float,
        minutes: Float,
    ): Boolean {
        if (durationMs <= 0L) return false
        val creditsStartMs = intervals.filter { it.type.lowercase() in CREDITS_TYPES }.minOfOrNull { (it.startTime * 1000).toLong() }
        if (creditsStartMs != null && positionMs >= creditsStartMs) return true
        return when (mode) {
            NextEpisodeThresholdMode.PERCENTAGE -> positionMs >= durationMs * (percent / 100f)
            NextEpisodeThresholdMode.MINUTES_BEFORE_END -> durationMs - positionMs <= (minutes * 60_000f).toLong()
        }
    }

    // The kinds the skip services give the end credits.
    private val CREDITS_TYPES = setOf("ed", "outro", "credits", "mixed-ed")
}
