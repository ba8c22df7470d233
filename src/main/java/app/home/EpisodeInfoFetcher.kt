/*
 * Finds TMDB enrichment for one episode by fetching its whole season through the metadata service
 * and picking out the matching entry.
 */
package app.home

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import app.metadata.TmdbEpisodeEnrichment
import app.player.HomeSuspendTask

class EpisodeInfoFetcher(
    private val viewModel: HomeViewModel,
    private val itemId: String,
    private val season: Int,
    private val type: String,
    private val episode: Int
) {
    /**
     * Returns null both when the season map has no such episode and when anything inside the block
     * throws.
     */
    suspend fun fetchEpisode(): TmdbEpisodeEnrichment? {
        return runCatching {
            val service = viewModel.tmdbMetadataService
            // The task runs as a block on the service's dispatcher and is cast to return a map
            // keyed by season and episode pairs.
            @Suppress("UNCHECKED_CAST")
            val episodes = withContext(
                service.dispatcher,
                HomeSuspendTask(service, type, itemId, listOf(season), null)
                    as suspend CoroutineScope.() -> Map<Pair<Int, Int>, TmdbEpisodeEnrichment>
            )
            episodes[Pair(season, episode)]
        }.getOrNull()
    }
}
