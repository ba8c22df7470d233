package app.ui.detail

import com.sysalin.tv.domain.model.Video

/** The short episode code of [video]: "S1E2", "E2" without a season, and "" without an episode number. */
fun formatSeasonEpisode(video: Video): String {
    val episode = video.episode ?: return ""
    val season = video.season ?: return "E$episode"
    return "S${season}E$episode"
}
