package app.player

import app.di.StartupSyncLambda
import app.privavia.EpisodeRemapper
import app.sync.AddonEpisode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore

/** Fetches the episodes of each season in [seasonCounts] of TMDB show [tmdbId], a few seasons at a time. */
class SeasonCountFetcher(
    private val seasonCounts: Map<Int, Int>,
    private val remapper: EpisodeRemapper,
    private val tmdbId: Int,
) {
    /** All the seasons' episodes in season order; a failed season request fails the whole fetch. */
    suspend fun fetch(scope: CoroutineScope): List<AddonEpisode> {
        val semaphore = Semaphore(PARALLEL_SEASONS)
        return seasonCounts.keys.sorted()
            .map { season -> scope.async { StartupSyncLambda().fetchSeason(semaphore, remapper, tmdbId, season) } }
            .awaitAll()
            .flatten()
    }

    private companion object {
        const val PARALLEL_SEASONS = 3
    }
}
