package app.player

import app.metadata.TmdbEpisodeEnrichment
import app.metadata.TmdbMetadataService
import kotlinx.coroutines.CoroutineScope

/**
 * The season load that home's EpisodeInfoFetcher runs on the metadata service's dispatcher: the
 * episodes of [seasons] of [tmdbId] in [language], by (season, episode), as the details screen's
 * season load asks the service for them. [completion] is the lowered lambda's continuation slot.
 */
class HomeSuspendTask(
    private val service: TmdbMetadataService,
    private val language: String,
    private val tmdbId: String,
    private val seasons: List<Int>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) : suspend (CoroutineScope) -> Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
    override suspend fun invoke(scope: CoroutineScope): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> =
        service.fetchSeasons(language, tmdbId, seasons)
}
