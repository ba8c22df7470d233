package app.player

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
}
