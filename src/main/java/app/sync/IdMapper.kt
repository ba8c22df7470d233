package app.sync

import app.metadata.TmdbMetadataService
import com.sysalin.tv.data.remote.api.TmdbApi
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The episode ratings source of the detail page's ratings row (MetaDetailsTask.loadEpisodeRatings
 * calls [resolve]): a series' ratings by (season, episode). No file names a host for it;
 * here they are TMDB's episode vote averages, read a season at a time from TMDB's season call
 * ([fetchMapping], keyed "season:episode"), the show found by its TMDB id or else its IMDb id.
 * MetaDetailsTask.fetchMappingCached keeps a season's ratings 30 minutes in [cache]; loads of one
 * season at the same time share one call ([deferredMap], under [mutex]).
 */
class IdMapper(private val api: TmdbApi) {
    val cache = ConcurrentHashMap<String, CacheEntry>()
    val mutex = Mutex()
    val deferredMap = HashMap<String, Deferred<Map<String, Any?>>>()

    /** The ratings of every season of the show ([tmdb], or the one TMDB finds for [imdb]); none without either. */
    /** [resolve] under the name home's ContinueWatchingEnricher calls it by. */
    suspend fun getEpisodeRatings(imdbId: String?, tmdbId: Int?): Map<Pair<Int, Int>, Double> = resolve(imdbId, tmdbId)

    suspend fun resolve(imdb: String?, tmdb: Int?): Map<Pair<Int, Int>, Double> = coroutineScope {
        val id = tmdb ?: imdb?.let { api.findByExternalId(it, TmdbMetadataService.TMDB_API_KEY, "imdb_id").body()?.tvResults?.firstOrNull()?.id }
            ?: return@coroutineScope emptyMap()
        val details = api.getTvDetails(id, TmdbMetadataService.TMDB_API_KEY, "en-US")
        if (!details.isSuccessful) throw IOException("TMDB show $id: HTTP ${details.code()}")
        val seasons = details.body()?.seasons.orEmpty().mapNotNull { it.seasonNumber }.filter { it > 0 }.distinct()
        seasons.map { season -> async { seasonRatings(id.toString(), season) } }.awaitAll()
            .flatMap { it.entries }
            .mapNotNull { (key, value) ->
                val (season, episode) = key.split(':').mapNotNull { it.toIntOrNull() }.takeIf { it.size == 2 } ?: return@mapNotNull null
                (value as? Number)?.let { (season to episode) to it.toDouble() }
            }.toMap()
    }

    /** One season's ratings: from [cache] while fresh, else one shared fetch. */
    private suspend fun seasonRatings(tmdbId: String, season: Int): Map<String, Any?> = coroutineScope {
        val key = "$tmdbId:$season"
        cache[key]?.takeIf { it.expiresAtMs > System.currentTimeMillis() }?.let { return@coroutineScope it.ratings }
        val pending = mutex.withLock {
            deferredMap.getOrPut(key) { async { MetaDetailsTask().fetchMappingCached(this@IdMapper, tmdbId, season, key) } }
        }
        pending.await()
    }

    /** TMDB's season [season] of show [tmdbId]: each rated episode's vote average under "season:episode". */
    suspend fun fetchMapping(tmdbId: String, season: Int?): Map<String, Double> {
        val number = season ?: 1
        val response = api.getTvSeasonDetails(tmdbId.toInt(), number, TmdbMetadataService.TMDB_API_KEY, "en-US")
        if (!response.isSuccessful) throw IOException("TMDB season $number of $tmdbId: HTTP ${response.code()}")
        return response.body()?.episodes.orEmpty().mapNotNull { episode ->
            val rating = episode.voteAverage?.takeIf { it > 0.0 } ?: return@mapNotNull null
            episode.episodeNumber?.let { "$number:$it" to rating }
        }.toMap()
    }
}
