package app.sync

import app.fetch.CatalogSuccess
import kotlinx.coroutines.flow.last

/** Lists a title's episodes as the installed addons' meta gives them. */
class MetaResolver(
    private val metaRepository: MetaRepository,
) {
    /**
     * The numbered episodes of [contentId] from its meta (cached, or the first that the enabled
     * addons serving it give: MetaRepository.fetchMeta), in season and episode order; specials
     * (season 0) and unnumbered videos are skipped, as TMDB's seasons are counted from 1. Empty
     * when no addon gives its meta.
     */
    suspend fun loadVideos(contentId: String, type: String): List<AddonEpisode> {
        val meta = (metaRepository.streams(type, contentId, null).last() as? CatalogSuccess)?.data ?: return emptyList()
        val episodes = meta.videos.mapNotNull { video ->
            val season = video.season?.takeIf { it > 0 } ?: return@mapNotNull null
            val episode = video.episode?.takeIf { it > 0 } ?: return@mapNotNull null
            AddonEpisode(season, episode, video.title, video.id)
        }
        return episodes.sortedWith(compareBy({ it.season }, { it.episode }))
    }
}
