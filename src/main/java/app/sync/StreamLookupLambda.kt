/*
 * Builds and caches a combined list for one video episode. On a cache miss it starts two
 * StreamLoadLambda variants concurrently. Variant 1's result maps the season and episode to an
 * absolute episode number, and that number drives two StreamFetchLambda variants using malId and
 * anilistId. The variant 0 load and both fetches are merged by SkipIntroRepository.combine and
 * stored under the same key.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class StreamLookupLambda(
    private val seasonNumber: Int,
    private val episodeNumber: Int,
    private val repository: SkipIntroRepository,
    private val videoId: String
) {
    suspend fun invoke(scope: CoroutineScope): List<*> {
        // For videoId abc, season 2 and episode 5 the key is abc:2:5; the cache is checked before
        // any coroutine starts.
        val cacheKey = "$videoId:$seasonNumber:$episodeNumber"
        val cached = repository.cache[cacheKey]
        if (cached != null) {
            return cached
        }

        val deferredVariant0 = scope.async {
            StreamLoadLambda(repository, videoId, seasonNumber, episodeNumber, 0).invoke(this)
        }
        val deferredVariant1 = scope.async {
            StreamLoadLambda(repository, videoId, seasonNumber, episodeNumber, 1).invoke(this)
        }

        // Only variant 1 is awaited here; variant 0 keeps running and is awaited later alongside
        // the fetches.
        val ids = deferredVariant1.await()
        // Translate season/episode into the absolute episode number when a mapping exists
        var absoluteEpisode = episodeNumber
        if (ids != null) {
            val mappings = repository.idResolver.fetchEpisodeMappings(ids.mappingId, ids.mappingType)
            // When ids is null or no entry matches, absoluteEpisode stays the season-relative
            // episodeNumber.
            val mapping = mappings.firstOrNull {
                it.season == seasonNumber && it.episode == episodeNumber
            }
            if (mapping != null) {
                absoluteEpisode = mapping.absoluteEpisode
            }
        }

        // Both ids are null when ids is null, and the fetches are still launched with them.
        val malId = ids?.malId
        val anilistId = ids?.anilistId
        val deferredVariant2 = scope.async {
            StreamFetchLambda(absoluteEpisode, 0, repository, malId).invoke(this)
        }
        val deferredVariant3 = scope.async {
            StreamFetchLambda(absoluteEpisode, 1, repository, anilistId).invoke(this)
        }

        val results = arrayOf(
            deferredVariant0.await(),
            deferredVariant2.await(),
            deferredVariant3.await()
        )
        val combined = SkipIntroRepository.combine(repository, results)
        // The result is cached without any emptiness check, so later calls with the same key skip
        // all four loads.
        repository.cache[cacheKey] = combined
        return combined
    }
}
