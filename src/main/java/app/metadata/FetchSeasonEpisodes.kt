/*
 * Fetches one season's episodes and keys each mapped entry by its (season, episode) number pair,
 * holding one semaphore permit for the whole request. Errors other than cancellation are logged
 * and turned into an empty map.
 */
package app.metadata

import android.util.Log
import kotlinx.coroutines.sync.Semaphore

/**
 * Fetches a single season's episode list from TMDB and maps to our internal representation.
 * Uses an external semaphore to bound concurrency.
 */
internal suspend fun fetchSeasonEpisodes(
    semaphore: Semaphore,
    apiSource: TmdbMetadataService,
    tmdbId: Int,
    seasonNum: Int,
    language: String
): Map<Pair<Int, Int>, TmdbEpisodeEnrichment> {
    // Acquired before the try, so the finally block releases only a permit that was actually
    // taken.
    semaphore.acquire()
    return try {
        val response = apiSource.api.getTvSeasonDetails(
            tvId = tmdbId,
            seasonNumber = seasonNum,
            apiKey = "YOUR_TMDB_API_KEY",
            language = language
        )
        val seasonData = response.body()
        // A missing body or episode list gives an empty map.
        val episodes = seasonData?.episodes ?: emptyList()

        // Episodes without a number are dropped, and duplicate numbers keep the last one.
        episodes.mapNotNull { ep ->
            val epNum = ep.episodeNumber ?: return@mapNotNull null
            Pair(seasonNum, epNum) to TmdbEpisodeMapper.toEntry(ep)
        }.toMap()
    } catch (e: kotlinx.coroutines.CancellationException) {
        // Rethrown so cancellation still stops the coroutine instead of being logged as a fetch
        // failure.
        throw e
    } catch (e: Exception) {
        Log.w("TmdbMetadataService", "Failed to fetch TMDB season $seasonNum: ${e.message}")
        emptyMap()
    } finally {
        semaphore.release()
    }
}
