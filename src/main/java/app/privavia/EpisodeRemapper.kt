/*
 * Computes, caches and applies a mapping between an addon's season and episode numbering and
 * TMDB's for a series. remapStream is the entry point: it finds a TMDB id for a tracking reference
 * and calls getOrRemapEpisodes. getOrRemapEpisodes lets only one caller per trimmed content id run
 * remapSeriesEpisodes, using a mutex-guarded map of deferreds, and stores non-null results in
 * resultCache. remapSeriesEpisodes compares per-season episode counts first and fetches TMDB
 * episodes through SeasonCountFetcher only when the counts differ.
 */
package app.privavia

import android.util.Log
import app.metadata.TmdbService
import app.metadata.lookupTmdbId
import app.player.SeasonCountFetcher
import app.sync.AddonEpisode
import app.sync.EpisodeMapComparer
import app.sync.MetaResolver
import app.tracking.IdParser
import app.tracking.MediaType2 as TrackingMediaType2
import app.tracking.TrackingMediaReference
import app.util2.toExternalIdsOrNull
import com.sysalin.tv.data.remote.api.TmdbApi
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EpisodeRemapper(
    private val addonEpisodes: MetaResolver,
    val tmdbApi: TmdbApi,
    private val tmdbService: TmdbService,
) {
    /**
     * Keyed by trimmed content id. Only non-null results are stored, so a failed or incomplete
     * remap is retried on the next call, while EMPTY stays cached.
     */
    private val resultCache = ConcurrentHashMap<String, EpisodeCache>()
    private val mutex = Mutex()
    /**
     * A plain map that is read and written only inside mutex.withLock. It holds one deferred per
     * key while that key is being computed.
     */
    private val inFlight = mutableMapOf<String, CompletableDeferred<EpisodeCache?>>()

    /**
     * Trims the id the same way getOrRemapEpisodes does, so " x " and "x" share an entry. It never
     * starts a computation.
     */
    fun getCachedResult(contentId: String): EpisodeCache? {
        val key = contentId.trim()
        return resultCache[key]
    }

    /**
     * Returns the remapped episodes to apply, or [EpisodeCache.EMPTY] when no
     * remap is needed (the addon mapping already matches TMDB). Returns null
     * when the remap can't be computed (addon list empty, TMDB id, season or
     * episode data missing).
     */
    suspend fun remapSeriesEpisodes(
        contentId: String,
        fallbackTmdbId: Long?,
    ): EpisodeCache? {
        val addonEpisodes = this.addonEpisodes.loadVideos(contentId, "series")
        if (addonEpisodes.isEmpty()) return null

        // The fallback id is used only if it fits in 1..Int.MAX_VALUE. For example, 0 or
        // 3000000000 falls through to resolveTmdbId.
        val tmdbId = fallbackTmdbId
            ?.takeIf { it in 1L..Int.MAX_VALUE.toLong() }
            ?.toInt()
            ?: resolveTmdbId(contentId)
            ?: return null

        // Builds a map from season number to episode count. Seasons numbered 0 or below and
        // missing or zero counts are dropped, and a null body yields an empty map.
        val tmdbSeasonCounts = tmdbApi.getTvDetails(tmdbId, TMDB_API_KEY, "en-US")
            .body()
            ?.seasons
            .orEmpty()
            .mapNotNull { season ->
                val n = season.seasonNumber?.takeIf { it > 0 } ?: return@mapNotNull null
                val count = season.episodeCount?.takeIf { it > 0 } ?: return@mapNotNull null
                n to count
            }
            .toMap()
        if (tmdbSeasonCounts.isEmpty()) return null

        // The addon side is not filtered, so an addon season 0 makes the two maps unequal.
        val addonSeasons = countBySeason(addonEpisodes)
        // If both sides list the same season numbers with the same episode counts, no remap is
        // done and no per-season episodes are fetched.
        if (tmdbSeasonCounts == addonSeasons) return EpisodeCache.EMPTY

        val fetcher = SeasonCountFetcher(
            seasonCounts = tmdbSeasonCounts,
            remapper = this,
            tmdbId = tmdbId,
        )
        // coroutineScope waits for all of the fetcher's child coroutines and propagates their
        // failure.
        val tmdbEpisodes = coroutineScope { fetcher.fetch(this) }
        if (tmdbEpisodes.isEmpty()) return null

        // Even when the counts differ, a full comparison may still find the mappings equivalent.
        return when (EpisodeMapComparer.sameMapping(addonEpisodes, tmdbEpisodes)) {
            true -> EpisodeCache.EMPTY
            else -> {
                // Recounted only for the log line.
                val addonBySeason = EpisodeRemapper.countBySeason(addonEpisodes)
                val tmdbBySeason = EpisodeRemapper.countBySeason(tmdbEpisodes)
                Log.d("PrivaViaEpMap", "remapping $contentId: addon=$addonBySeason tmdb=$tmdbBySeason")
                EpisodeCache(
                    addonEpisodes = addonEpisodes,
                    tmdbEpisodes = tmdbEpisodes,
                )
            }
        }
    }

    /**
     * Precedence is tmdb, then imdb, then tvdb. The first id present decides the result, so an
     * imdb id whose lookup returns null yields null without trying tvdb.
     */
    suspend fun resolveTmdbId(contentId: String): Int? {
        val ids = IdParser.parse(contentId)
        ids.tmdbId?.takeIf { it in 1L..Int.MAX_VALUE.toLong() }?.let { return it.toInt() }
        ids.imdbId?.let { imdbId ->
            return tmdbService.lookupTmdbId(imdbId, "series")
        }
        ids.tvdbId?.let { tvdbId ->
            val result = tmdbApi.findByExternalId(tvdbId, TMDB_API_KEY, "tvdb_id")
            return result.body()?.tvResults?.firstOrNull()?.id
        }
        return null
    }

    suspend fun getOrRemapEpisodes(contentId: String, tmdbId: Long?): EpisodeCache? {
        val key = contentId.trim()
        if (key.isBlank()) return null

        // Lock-free fast path for a cached result.
        resultCache[key]?.let { return it }

        var isOwner = false
        var deferred: CompletableDeferred<EpisodeCache?>
        mutex.withLock {
            // Checked again under the lock, because an owner may have stored the result after the
            // first read.
            resultCache[key]?.let { return it }
            val existing = inFlight[key]
            if (existing != null) {
                deferred = existing
            } else {
                deferred = CompletableDeferred()
                inFlight[key] = deferred
                isOwner = true
            }
        }

        // Waiters receive whatever the owner completes with, including null.
        if (!isOwner) {
            return deferred.await()
        }

        var result: EpisodeCache? = null
        try {
            result = try {
                remapSeriesEpisodes(key, fallbackTmdbId = tmdbId)
            } catch (t: CancellationException) {
                // Complete the deferred so waiters are not left suspended,
                // then rethrow to keep the cancellation.
                deferred.complete(null)
                throw t
            } catch (t: Exception) {
                Log.w("PrivaViaEpMap", "episode mapping failed for $key", t)
                deferred.complete(null)
                null
            }
            if (result != null) {
                resultCache[key] = result
            }
            deferred.complete(result)
            return result
        } finally {
            // NonCancellable ensures the entry is removed even on cancellation. Otherwise later
            // callers would find the completed deferred and get its null indefinitely.
            withContext(NonCancellable) {
                mutex.withLock {
                    inFlight.remove(key)
                }
            }
        }
    }

    suspend fun remapStream(
        stream: TrackingMediaReference,
        mediaIndex: MediaIndex?,
    ): TrackingMediaReference {
        // Movies and references missing an episode, season or catalog are returned unchanged.
        if (stream.kind == TrackingMediaType2.MOVIE) return stream
        val episode = stream.episode ?: return stream
        val season = episode.season ?: return stream
        val catalog = stream.catalog ?: return stream
        // Prefers the stream's own TMDB id and otherwise looks up the show in mediaIndex by
        // external ids. If both yield null, remapSeriesEpisodes resolves the id from the content
        // id.
        val tmdbId = stream.ids.tmdbId ?: stream.ids.toExternalIdsOrNull()?.let { external ->
            mediaIndex?.find(MediaType2.SHOW, external)?.ids?.tmdb
        }
        val cache = getOrRemapEpisodes(catalog.contentId, tmdbId) ?: return stream
        val mappedEpisode = cache.lookupEpisodeByKey(season, episode.number, catalog.videoId) ?: return stream
        // A copy is returned only when something changes. For example, S1E13 mapped to S2E1 yields
        // season 2, number 1.
        if (mappedEpisode.season != season || mappedEpisode.episode != episode.number) {
            return stream.copy(
                episode = episode.copy(
                    season = mappedEpisode.season,
                    number = mappedEpisode.episode,
                ),
            )
        }
        return stream
    }

    companion object {
        private const val TMDB_API_KEY = "YOUR_TMDB_API_KEY"

        /**
         * Counts episodes per season number, so seasons [1, 1, 2] give {1=2, 2=1}.
         */
        fun countBySeason(episodes: List<AddonEpisode>): Map<Int, Int> =
            episodes.groupBy { it.season }.mapValues { (_, v) -> v.size }
    }
}
