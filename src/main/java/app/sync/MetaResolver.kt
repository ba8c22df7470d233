package app.sync

import app.data.sync.AddonRepository
import app.fetch.CatalogSuccess
import app.util2.supportsResource
import com.sysalin.tv.domain.model.enabledAddons
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last

/** Lists a title's episodes as the installed addons' meta gives them. */
class MetaResolver(
    private val addonRepository: AddonRepository,
    private val metaRepository: MetaRepository,
) {
    /**
     * The numbered episodes of [contentId] from the first enabled addon serving its meta that lists
     * any, in season and episode order; specials (season 0) and unnumbered videos are skipped, as
     * TMDB's seasons are counted from 1. Empty when no addon lists any.
     */
    suspend fun loadVideos(contentId: String, type: String): List<AddonEpisode> {
        for (addon in addonRepository.installedAddons.first().enabledAddons()) {
            if (!addon.supportsResource("meta", type, contentId)) continue
            val meta = (metaRepository.streams(type, contentId, addon.baseUrl).last() as? CatalogSuccess)?.data ?: continue
            val episodes = meta.videos.mapNotNull { video ->
                val season = video.season?.takeIf { it > 0 } ?: return@mapNotNull null
                val episode = video.episode?.takeIf { it > 0 } ?: return@mapNotNull null
                AddonEpisode(season, episode, video.title, video.id)
            }
            if (episodes.isNotEmpty()) return episodes.sortedWith(compareBy({ it.season }, { it.episode }))
        }
        return emptyList()
    }
}
