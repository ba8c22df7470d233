/*
 * Builds a merged list of skip-intro time ranges for one MAL id and media type, caching it in the
 * repository under a key built from both. Local sources and media-id resolution start together.
 * Once ids resolve, the intro lookup and a second local-source fetch by AniList id run in
 * parallel. An episode-level lookup runs only when a key exists and skipping is enabled.
 */
package app.sync

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class SourceListLoader(
    private val malId: String,
    private val mediaType: Int,
    private val repository: SkipIntroRepository,
    private val sourceId: String?,
    private val season: Int?,
    private val episode: Int?
) {

    suspend fun load(scope: CoroutineScope): List<SkipIntroTimeRange2> {
        val cacheKey = "mal:$malId:$mediaType"
        // A cache hit returns before any async work starts.
        repository.cache[cacheKey]?.let { return it }

        val streamsAsync = scope.async {
            repository.getLocalSources(malId, mediaType)
        }

        val idsAsync = scope.async {
            repository.resolveMediaIds(malId, 1)
        }

        val resolved = idsAsync.await()
        // An explicit sourceId takes precedence over the resolved IMDb id.
        val imdbKey = sourceId ?: resolved?.imdb

        val episodeAsync = scope.async {
            repository.resolveIntroAndCache(imdbKey, season, resolved, malId, mediaType)
        }

        val animeAsync = scope.async {
            repository.getLocalSources(resolved?.anilist, mediaType, 3)
        }

        val timingSkip = if (imdbKey != null && repository.skipEnabled) {
            val pair = episodeAsync.await()
            val s = season ?: pair?.first
            if (s != null) {
                // Without a known episode the captured number is used instead
                val ep = episode ?: pair?.second ?: mediaType
                repository.resolveEpisode(imdbKey, s, ep)
            } else {
                emptyList()
            }
        } else {
            emptyList()
        }

        val streamsFromStreams = streamsAsync.await()
        val streamsFromAnime = animeAsync.await()

        // Merge order is episode timings, local sources, then AniList sources; the result is
        // stored before returning.
        return repository.merge(
            arrayOf(timingSkip, streamsFromStreams, streamsFromAnime)
        ).let { repository.cache[cacheKey] = it; it }
    }
}
