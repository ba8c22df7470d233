/*
 * Maps episode numbers between an addon's episode list and Trakt's season listing for the same
 * show, in both directions, and only when the user holds Trakt tokens. Both public mapping calls
 * load the addon's videos through MetaResolver, pick a Trakt show id with resolveShowId, fetch
 * Trakt episodes through getTraktEpisodes, and let EpisodeMapComparer choose the match. One Mutex
 * guards four maps: forward and reverse result caches, a per-show episode cache, and pending Trakt
 * requests keyed by show id, so concurrent callers for one show share a single request. The lock
 * covers only map reads and writes, never the network or addon calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import android.util.Log
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.match.AppHelpers
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktEpisodeDto
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class TraktEpisodeMapService(
    private val traktApi: TraktApi,
    private val traktAuthService: TraktAuthService,
    private val addonEpisodeListService: MetaResolver
) {
    private val mutex = Mutex()
    /**
     * Forward results keyed as type|id|contentId|season|episode; nothing in this class removes
     * entries, and misses are not stored, so a failed lookup is retried on the next call.
     */
    private val episodeCache = LinkedHashMap<String, AddonEpisode>()
    private val showEpisodesCache = LinkedHashMap<String, List<TraktEpisodeDto>>()
    private val reverseEpisodeCache = LinkedHashMap<String, AddonEpisode>()
    /**
     * Holds a deferred while one caller fetches a show's seasons; removeInFlight drops it once
     * that deferred is completed.
     */
    private val inFlightRequests = LinkedHashMap<String, CompletableDeferred<List<TraktEpisodeDto>>>()

    suspend fun isLoggedIn(): Boolean = traktAuthService.getAuthState().hasTokens

    suspend fun getMappedEpisode(
        sourceId: String?,
        sourceType: String?,
        contentId: String?,
        season: Int?,
        episode: Int?,
        title: String?
    ): AddonEpisode? {
        val authState = traktAuthService.getAuthState()
        if (!authState.hasTokens) {
            return null
        }

        // The inline run and buildString let these returns leave the whole function, so blank ids
        // or a null season or episode give null. For example, " TMDB ", "tt1", no contentId,
        // season 1 and episode 3 give the key "tmdb|tt1||1|3".
        val normalizedSourceId = sourceId?.trim()?.takeIf { it.isNotBlank() } ?: run { return null }
        val normalizedSourceType = sourceType?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: run { return null }
        val cacheKey = buildString {
            append(normalizedSourceType)
            append("|")
            append(normalizedSourceId)
            append("|")
            append(contentId?.trim().orEmpty())
            append("|")
            append(season ?: return null)
            append("|")
            append(episode ?: return null)
        }

        // The lock is released during loading, so two callers may both compute the same mapping;
        // the later write replaces the earlier.
        mutex.withLock { episodeCache[cacheKey] }?.let { return it }

        // The loader receives the untrimmed values, while the cache key uses the trimmed ones.
        val source = sourceId?.takeIf { it.isNotBlank() } ?: return null
        val tmdb = sourceType?.takeIf { it.isNotBlank() } ?: return null
        val sourceEpisodes = addonEpisodeListService.loadVideos(source, tmdb)
        if (sourceEpisodes.isEmpty()) return null

        val traktShowId = resolveShowId(source, contentId) ?: return null
        val traktEps = getTraktEpisodes(traktShowId)
        if (traktEps.isEmpty()) return null
        // Identical lists need no mapping, so this path returns null instead of an episode.
        if (!EpisodeMapComparer.sameEpisodeLists(sourceEpisodes, traktEps)) {
            val mapped = EpisodeMapComparer.buildMappedEpisode(season ?: return null, episode ?: return null, contentId, title, sourceEpisodes, traktEps, true)
            if (mapped != null) {
                mutex.withLock { episodeCache[cacheKey] = mapped }
                return mapped
            }
        }
        return null
    }

    /**
     * Hands the caller's continuation to mapEpisodes, which returns either the coroutine
     * suspension marker or the finished AddonEpisode?.
     */
    suspend fun getReverseMappedEpisode(
        sourceId: String?,
        sourceType: String?,
        season: Int?,
        episode: Int?,
        title: String?
    ): AddonEpisode? =
        suspendCoroutineUninterceptedOrReturn<Any?> { mapEpisodes(sourceId, sourceType, season, episode, title, it) } as AddonEpisode?

    /**
     * [getReverseMappedEpisode] in its lowered form (frame: MapEpisodesContinuation, which keeps the
     * five arguments, the cache key, the lock and the mapped episode).
     */
    internal fun mapEpisodes(sourceId: String?, sourceType: String?, season: Int?, episode: Int?, title: String?, continuation: Continuation<Any?>): Any? {
        // A negative label marks a frame being resumed; subtracting Int.MIN_VALUE clears that sign
        // bit before the stored result is returned.
        if (continuation is MapEpisodesContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.invokeSuspendResult)
        }
        val body: suspend () -> Any? = { reverseMappedEpisode(sourceId, sourceType, season, episode, title) }
        // When the continuation is not a ContinuationImpl, the body runs without a frame to keep
        // the arguments.
        val frame = (continuation as? ContinuationImpl)?.let { MapEpisodesContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.firstValue = sourceId
        frame.secondValue = sourceType
        frame.thirdValue = season
        frame.fourthValue = episode
        frame.fifthValue = title
        frame.mutex = mutex
        return runInFrame(frame, body)
    }

    private suspend fun reverseMappedEpisode(
        sourceId: String?,
        sourceType: String?,
        season: Int?,
        episode: Int?,
        title: String?
    ): AddonEpisode? {
        val authState = traktAuthService.getAuthState()
        if (!authState.hasTokens) return null
        
        val normalizedSourceId = sourceId?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val normalizedSourceType = sourceType?.trim()?.lowercase()?.takeIf { it.isNotBlank() } ?: return null
        val addonSourceId = sourceId?.takeIf { it.isNotBlank() } ?: return null
        val addonSourceType = sourceType?.takeIf { it.isNotBlank() } ?: return null
        val normalizedTitle = title?.trim()?.lowercase().orEmpty()
        
        // Unlike the forward key, this key adds the trimmed, lowercased title, so the same episode
        // number with another title is mapped and cached separately.
        val cacheKey = "reverse|${normalizedSourceType}|${normalizedSourceId}|${season ?: return null}|${episode ?: return null}|${normalizedTitle}"
        
        // Check cache
        mutex.withLock { reverseEpisodeCache[cacheKey] }?.let { return it }
        
        val addonEps = addonEpisodeListService.loadVideos(addonSourceId, addonSourceType)
        if (addonEps.isEmpty()) return null
        
        // Check if already exists in addon list
        if (addonEps.any { it.season == season && it.episode == episode }) return null
        
        // Only sourceId is searched for ids here, because contentId is passed as null.
        val traktShowId = resolveShowId(addonSourceId, null) ?: return null
        val traktEps = getTraktEpisodes(traktShowId)
        if (traktEps.isEmpty()) return null
        
        val mapped = EpisodeMapComparer.findMatchingEpisode(
            season ?: return null,
            episode ?: return null,
            title,
            addonEps,
            traktEps
        )
        
        if (mapped != null) {
            mutex.withLock { reverseEpisodeCache[cacheKey] = mapped }
        }
        return mapped
    }

    suspend fun getTraktEpisodes(showId: String): List<TraktEpisodeDto> {
        mutex.withLock { showEpisodesCache[showId] }?.let { return it }

        // A caller that finds a pending request waits on it; if that deferred fails, this caller
        // gets an empty list.
        val existing = mutex.withLock { inFlightRequests[showId] }
        if (existing != null) {
            return try {
                existing.await()
            } catch (_: Exception) {
                emptyList()
            }
        }

        val deferred = CompletableDeferred<List<TraktEpisodeDto>>()
        // Checks again under the lock, because another caller may have cached or registered the
        // show since the checks above; the return inside the inline withLock leaves the function
        // with the cached list.
        val shouldLaunch = mutex.withLock {
            showEpisodesCache[showId]?.let { return it }
            if (inFlightRequests.containsKey(showId)) {
                false
            } else {
                inFlightRequests[showId] = deferred
                true
            }
        }

        if (!shouldLaunch) {
            // Another caller registered the request first; wait for its result
            val winner = mutex.withLock { inFlightRequests[showId] }
                ?: return mutex.withLock { showEpisodesCache[showId] }.orEmpty()
            return try {
                winner.await()
            } catch (_: Exception) {
                emptyList()
            }
        }

        val response = traktAuthService.executeAuthorizedRequest { auth ->
            traktApi.getShowSeasons(
                authorization = auth,
                id = showId,
                extended = "seasons"
            )
        } ?: run {
            // Waiters get an empty list, and nothing is cached, so a later call tries Trakt again.
            deferred.complete(emptyList())
            removeInFlight(showId)
            return emptyList()
        }

        if (!response.isSuccessful) {
            val traktTag = "TraktEpMapSvc"
            Log.w(traktTag, "getTraktEpisodes: seasons request failed code=${response.code()} id=$showId")
            deferred.complete(emptyList())
            removeInFlight(showId)
            return emptyList()
        }

        val seasons = response.body().orEmpty()
        // Drops season number 0 and sorts the rest, with a null number sorting as 0. Seasons 2, 0,
        // 1 yield season 1's episodes and then season 2's. Only episodes whose season equals their
        // parent's number and whose number is above 0 are kept.
        val traktEps = seasons.asSequence()
            .filter { it.number != 0 }
            .sortedBy { it.number ?: 0 }
            .flatMap { season ->
                season.episodes.orEmpty()
                    .asSequence()
                    .filter { it.season == season.number && (it.number ?: 0) > 0 }
            }
            .toList()

        // Empty results stay uncached so the next call asks Trakt again.
        if (traktEps.isNotEmpty()) {
            mutex.withLock { showEpisodesCache[showId] = traktEps }
        }
        deferred.complete(traktEps)
        removeInFlight(showId)
        return traktEps
    }

    suspend fun removeInFlight(showId: String) {
        mutex.withLock { inFlightRequests.remove(showId) }
    }

    /**
     * Picks imdb, then trakt, then slug, and skips a blank imdb or slug. Once hasAnyId accepts the
     * ids parsed from sourceId, contentId is never consulted, and the result is null if none of
     * those three is set.
     */
    fun resolveShowId(sourceId: String?, contentId: String?): String? {
        val addonIds = AppHelpers.toTraktIds(AppHelpers.parseContentIds(sourceId))
        if (AppHelpers.hasAnyId(addonIds)) {
            addonIds.imdb?.let { if (it.isNotBlank()) return it }
            addonIds.trakt?.let { return it.toString() }
            addonIds.slug?.let { if (it.isNotBlank()) return it }
            return null
        }

        val fallback = AppHelpers.toTraktIds(AppHelpers.parseContentIds(contentId))
        fallback.imdb?.let { if (it.isNotBlank()) return it }
        fallback.trakt?.let { return it.toString() }
        fallback.slug?.let { if (it.isNotBlank()) return it }
        return null
    }
}
