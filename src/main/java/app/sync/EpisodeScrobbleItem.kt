package app.sync

import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto

/**
 * An episode to scrobble: its show and the (mapped) season and episode numbers. The key names the
 * show by its first id (IMDb, TMDB, Trakt, else the title) and the episode, e.g. "episode:tt1:2:5".
 */
internal data class EpisodeScrobbleItem(
    val showTitle: String?,
    val showYear: Int?,
    val showIds: TraktIdsDto,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val episodeName: String?
) : KeyedItem {
    override val key: String = "episode:${showIds.imdb ?: showIds.tmdb ?: showIds.trakt ?: showTitle.orEmpty()}:$seasonNumber:$episodeNumber"
}
