@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import app.match.AppHelpers
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryEpisodeAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistorySeasonAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryShowAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedMovieItemDto
import app.home.NextUpInfo
import com.sysalin.tv.data.local.TraktSettingsDataStore
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.data.remote.dto.trakt.TraktMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktPlaybackItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktScrobbleRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedShowItemDto
import com.sysalin.tv.domain.model.WatchProgress
import episodemap.timestampDaysAgo
import android.util.Log
import java.io.IOException
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import retrofit2.Response

/**
 * Watch progress kept from the signed-in user's Trakt account: a sync pages through the watched
 * movies (250 a page) and keeps their ids; a sync within [expiryWindowMs] of the last one is
 * skipped unless forced. Once a progress flow is collected it polls Trakt's paused playbacks and
 * watched shows (every [basePollIntervalMs], backing off to [maxPollIntervalMs] while it fails),
 * keeps saves made here over them for [expiryWindowMs], and gives Continue Watching from them. It
 * also writes the account's watch history (adds and removals).
 */
class TraktProgressService(
    val traktApi: TraktApi,
    private val authService: TraktAuthService,
    /** The Trakt settings; their Continue Watching days cap bounds the paused playbacks and next episodes shown. */
    val store: TraktSettingsDataStore,
    private val episodeMap: TraktEpisodeMapService? = null,
) {
    val api: TraktApi get() = traktApi

    val expiryWindowMs: Long = 5 * 60 * 1000L

    @Volatile
    private var lastWatchedSyncMs: Long = 0L

    /** A failure that escapes a job of this scope is logged (TraktProgressExceptionHandler), not rethrown. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + TraktProgressExceptionHandler(CoroutineExceptionHandler))

    /** The Continue Watching days cap last read from [store] (0: no cap). */
    @Volatile
    var latestValue: Int = 60

    val basePollIntervalMs: Long = 5 * 60 * 1000L
    val maxPollIntervalMs: Long = 60 * 60 * 1000L

    @Volatile
    var currentPollIntervalMs: Long = basePollIntervalMs

    @Volatile
    var consecutiveFailures: Int = 0

    /** Refreshes asked for out of turn; the poll runs one at once. */
    val refreshRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    private val pollStarted = AtomicBoolean(false)
    private val remote = MutableStateFlow<Map<String, WatchProgress>>(emptyMap())
    private val nextUp = MutableStateFlow<List<NextUpInfo>>(emptyList())
    private val refreshState = MutableStateFlow(StartupRefreshState.IDLE)
    private val syncedAt = MutableStateFlow<Long?>(null)

    /** Trakt's paused playbacks as watch progress, by [progressKey]. */
    val playbackProgress: StateFlow<Map<String, WatchProgress>> get() = remote
    val remoteFlow: StateFlow<Map<String, WatchProgress>> get() = remote

    /** Progress saved here and not yet seen back from Trakt, by [progressKey]. */
    val progressState = MutableStateFlow<Map<String, OptimisticProgressEntry>>(emptyMap())

    /** The paused playbacks within the days cap, last watched first (app.home.ProgressSortComparator). */
    val playbackEntries: Flow<List<WatchProgress>> = remote.map { entries ->
        val since = timestampDaysAgo(latestValue, System.currentTimeMillis()) ?: Long.MIN_VALUE
        entries.values.filter { it.lastWatched >= since }.sortedWith(app.home.ProgressSortComparator(0))
    }

    /** The next episode of each watched show, within the days cap. */
    val nextUpEntries: StateFlow<List<NextUpInfo>> get() = nextUp

    val idleState: StateFlow<StartupRefreshState> get() = refreshState

    /** When the last refresh went through; null before the first. */
    val lastSyncTime: StateFlow<Long?> get() = syncedAt

    private val syncMutex = Mutex()
    private val watched = MutableStateFlow<Set<String>>(emptySet())

    /** Normalized ids (IMDb, else "tmdb:"/"trakt:") of the movies the account has watched. */
    val cachedWatched: Set<String> get() = watched.value

    /** Trakt's progress with the unexpired saves made here over it. */
    val cachedProgress: Map<String, WatchProgress> get() = mergeProgress(remote.value, progressState.value)

    /**
     * Pulls the watched movies unless the last sync is younger than [expiryWindowMs] and [force]
     * is off (a call without it forces, as after a scrobble stop). True when a pull ran to the end; false when signed out, skipped or a page failed.
     */
    @JvmName("syncProgressSuspend")
    suspend fun syncProgress(force: Boolean = true): Boolean =
        suspendCoroutineUninterceptedOrReturn<Any?> { syncProgress(force, it) } as Boolean

    /** [syncProgress] in its lowered form (frame: SyncLockContinuation, which keeps the flag and the lock). */
    internal fun syncProgress(force: Boolean, continuation: Continuation<Any?>): Any? {
        if (continuation is SyncLockContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        val body: suspend () -> Any? = { pullWatched(force) }
        val frame = (continuation as? ContinuationImpl)?.let { SyncLockContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.savedFlag = force
        frame.mutex = syncMutex
        return runInFrame(frame, body)
    }

    private suspend fun pullWatched(force: Boolean): Boolean = syncMutex.withLock {
        if (!force && System.currentTimeMillis() - lastWatchedSyncMs < expiryWindowMs) return false
        val page = Ref.IntRef().apply { element = 1 }
        val fetch = WatchedMoviesLambda(this, page)
        val ids = LinkedHashSet<String>()
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val response = authService.executeAuthorizedRequest { auth ->
                fetch.run(auth) as Response<List<TraktWatchedMovieItemDto>>
            } ?: return false
            if (!response.isSuccessful) return false
            val items = response.body().orEmpty()
            items.mapNotNullTo(ids) { movieKey(it) }
            val pageCount = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: page.element
            if (items.size < PAGE_LIMIT || page.element >= pageCount) break
            page.element++
        }
        watched.value = ids
        lastWatchedSyncMs = System.currentTimeMillis()
        // A forced pull (after a scrobble stop) also has the running poll refresh the playbacks.
        if (force && pollStarted.get()) notifyChanged()
        true
    }

    /** Starts the days-cap reader, the progress poll and its refresh on a change of sign-in, once. */
    fun startPolling() {
        if (!pollStarted.compareAndSet(false, true)) return
        scope.launch { TraktProgressSyncLambda(1, this@TraktProgressService)() }
        scope.launch { TraktProgressSyncLambda(3, this@TraktProgressService)() }
        // Another sign-in (or none, or another profile's) refreshes at once.
        scope.launch { authService.authStates.map { it.accessToken }.distinctUntilChanged().drop(1).collect { notifyChanged() } }
    }

    /**
     * Pulls the paused playbacks, the watched shows' next episodes and the watched movies; signed
     * out, all are emptied. Throws when Trakt answers with an error.
     */
    suspend fun refreshRemoteSnapshot() {
        refreshState.value = StartupRefreshState.REFRESHING
        try {
            val playback = authService.executeAuthorizedRequest { auth -> traktApi.getPlayback(auth) }
            if (playback == null) {
                remote.value = emptyMap()
                nextUp.value = emptyList()
                watched.value = emptySet()
            } else {
                if (!playback.isSuccessful) throw IOException("Trakt playback pull failed with code ${playback.code()}")
                remote.value = playback.body().orEmpty().mapNotNull(::playbackProgressOf).associateBy(::progressKey)
                nextUp.value = fetchNextUp()
                // The watched movies, unless pulled within the expiry window (SyncRunLambda, neither flag forcing).
                SyncRunLambda(this, false, false).run()
                syncedAt.value = System.currentTimeMillis()
            }
            refreshState.value = StartupRefreshState.IDLE
        } catch (e: Exception) {
            refreshState.value = StartupRefreshState.FAILED
            throw e
        }
    }

    /** Refreshes at once, as the poll does. */
    suspend fun pullRemote() = refreshRemoteSnapshot()

    /** Asks the poll for a refresh out of turn (after a save here). */
    fun notifyChanged() {
        refreshRequests.tryEmit(Unit)
    }

    /** True when Trakt has [contentId]: watched, or with a paused playback. */
    fun isSynced(contentId: String): Boolean {
        val key = normalizeId(contentId)
        return key in watched.value || remote.value.values.any { normalizeId(it.contentId) == key }
    }

    /** Trakt's [season]/[episode] of [contentId] as the addon numbers it, when the two differ; else null. */
    suspend fun resolveEpisode(contentId: String, season: Int, episode: Int, title: String?): AddonEpisode? =
        episodeMap?.getReverseMappedEpisode(contentId, "series", season, episode, title)

    /** Sends the movie's paused position ([position] percent) to Trakt as a paused scrobble. */
    suspend fun pushPlayback(traktId: String?, position: Int?, tmdbId: Int?) {
        val ids = TraktIdsDto(trakt = traktId?.toIntOrNull(), tmdb = tmdbId)
        if (ids.trakt == null && ids.tmdb == null) return
        performCall("playback push") { auth ->
            traktApi.scrobble(auth, "pause", TraktScrobbleRequestDto(movie = TraktMovieDto(ids = ids), progress = (position ?: 0).toFloat()))
        }
    }

    /**
     * Deletes [contentId]'s paused playbacks on Trakt (only the given episode's when [season] and
     * [episode] are given), each through [PlaybackLambda] (case 0), and drops
     * each one deleted from the playbacks kept here; one that fails is only logged and stays.
     */
    suspend fun removePlaybackProgress(contentId: String, season: Int?, episode: Int?) {
        val key = normalizeId(contentId)
        val matches = remote.value.values.filter {
            normalizeId(it.contentId) == key && (season == null || it.season == season) && (episode == null || it.episode == episode)
        }
        for (progress in matches) {
            val id = progress.remoteId?.toLongOrNull() ?: continue
            try {
                @Suppress("UNCHECKED_CAST")
                performCall("playback removal") { auth -> (PlaybackLambda(this, id, null, 0) as suspend (String) -> Response<Unit>)(auth) } ?: return
                remote.update { current -> current.filterValues { it.remoteId != progress.remoteId } }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.w("TraktProgressService", "Removing playback $id failed", e)
            }
        }
    }

    /**
     * Drops [contentId]'s progress kept here (only the given episode when [season] and [episode]
     * are given) and takes it out of the Trakt history.
     */
    fun markUnwatched(season: Int?, episode: Int?, contentId: String) {
        val key = normalizeId(contentId)
        val matches = { p: WatchProgress -> normalizeId(p.contentId) == key && (season == null || p.season == season) && (episode == null || p.episode == episode) }
        progressState.update { current -> current.filterValues { !matches(it.progress) } }
        remote.update { current -> current.filterValues { !matches(it) } }
        scope.launch {
            runCatching { removeFromHistory(contentId, null, season, episode) }.onFailure {
                Log.w("TraktProgressService", "Removing $contentId from history failed", it)
                notifyChanged()
            }
        }
    }

    private suspend fun fetchNextUp(): List<NextUpInfo> {
        val since = timestampDaysAgo(latestValue, System.currentTimeMillis()) ?: Long.MIN_VALUE
        val page = Ref.IntRef()
        @Suppress("UNCHECKED_CAST")
        val fetch = WatchedShowsFetchLambda(this, page, null) as suspend (String) -> Response<List<TraktWatchedShowItemDto>>
        val shows = fetchPages({ auth, index, _ -> page.element = index; fetch(auth) }) ?: return emptyList()
        return shows.mapNotNull { nextEpisodeOf(it) }.filter { it.lastWatched >= since }
    }

    /**
     * One signed-in Trakt call; null when signed out. Throws, naming [what], when Trakt answers
     * with an error.
     */
    suspend fun <T> performCall(what: String, request: suspend (authorization: String) -> Response<T>): Response<T>? {
        val response = authService.executeAuthorizedRequest(request) ?: return null
        if (!response.isSuccessful) throw IOException("Trakt $what failed with code ${response.code()}")
        return response
    }

    /**
     * Every page of a paged Trakt listing from [pageIndex] on, [pageLimit] items a page, added to
     * [allItems]: a page shorter than the limit, or the last one X-Pagination-Page-Count gives,
     * ends it. Null when signed out; throws when Trakt answers with an error.
     */
    suspend fun <T> fetchPages(
        fetchPage: suspend (authorization: String, page: Int, limit: Int) -> Response<List<T>>,
        pageIndex: Int = 1,
        pageLimit: Int = PAGE_LIMIT,
        allItems: MutableList<T> = ArrayList(),
    ): List<T>? {
        var page = pageIndex
        while (true) {
            val response = performCall("page pull") { auth -> fetchPage(auth, page, pageLimit) } ?: return null
            val items = response.body().orEmpty()
            allItems += items
            val pageCount = response.headers()["X-Pagination-Page-Count"]?.toIntOrNull() ?: page
            if (items.size < pageLimit || page >= pageCount) return allItems
            page++
        }
    }

    /**
     * The episode after the last one watched of a show (specials and unplayed episodes left out): the next one the show's
     * Trakt episode list has (none after the last: no entry), or without that list the next number.
     */
    private suspend fun nextEpisodeOf(item: TraktWatchedShowItemDto): NextUpInfo? {
        val show = item.show ?: return null
        val contentId = contentIdOf(show.ids) ?: return null
        // Numbered seasons only, specials out: the season predicate (DispatchFunction1 kind 28).
        val last = item.seasons.orEmpty().filter { app.dispatch.DispatchFunction1(28)(it) as Boolean }
            // Numbered episodes played at least once: the episode predicate (SelectorFunction kind 6).
            .flatMap { season -> season.episodes.orEmpty().filter { SelectorFunction(6)(it) as Boolean }.map { season.number!! to it.number!! } }
            .maxWithOrNull(compareBy({ it.first }, { it.second })) ?: return null
        val watchedAt = item.lastWatchedAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L
        val showId = show.ids?.trakt?.toString() ?: show.ids?.slug ?: contentId
        val episodes = episodeMap?.getTraktEpisodes(showId).orEmpty().filter { (it.season ?: 0) > 0 && it.number != null }
        val next = if (episodes.isEmpty()) Triple(last.first, last.second + 1, null) else episodes
            .sortedWith(compareBy({ it.season }, { it.number }))
            .firstOrNull { it.season!! > last.first || (it.season == last.first && it.number!! > last.second) }
            ?.let { Triple(it.season!!, it.number!!, it.title) } ?: return null
        return NextUpInfo(
            contentId = contentId, contentType = "series", name = show.title ?: contentId, poster = null, backdrop = null, logo = null,
            videoId = "$contentId:${next.first}:${next.second}", season = next.first, episode = next.second, episodeTitle = next.third,
            thumbnail = null, lastWatched = watchedAt, sortTimestamp = watchedAt, seedSeason = last.first, seedEpisode = last.second,
        )
    }

    /** A paused playback as watch progress (percent only: Trakt keeps no times). */
    private fun playbackProgressOf(item: TraktPlaybackItemDto): WatchProgress? {
        val pausedAt = item.pausedAt?.let { runCatching { Instant.parse(it).toEpochMilli() }.getOrNull() } ?: 0L
        val movie = item.movie
        if (movie != null) {
            val id = contentIdOf(movie.ids) ?: return null
            return WatchProgress(id, "movie", movie.title ?: id, videoId = id, position = 0L, duration = 0L, lastWatched = pausedAt,
                progressPercent = item.progress, source = "trakt_playback", remoteProvider = "trakt", remoteId = item.id.toString())
        }
        val show = item.show ?: return null
        val episode = item.episode ?: return null
        val id = contentIdOf(show.ids) ?: return null
        val season = episode.season ?: return null
        val number = episode.number ?: return null
        return WatchProgress(id, "series", show.title ?: id, videoId = "$id:$season:$number", season = season, episode = number,
            episodeTitle = episode.title, position = 0L, duration = 0L, lastWatched = pausedAt, progressPercent = item.progress,
            source = "trakt_playback", remoteProvider = "trakt", remoteId = item.id.toString())
    }

    private fun contentIdOf(ids: TraktIdsDto?): String? = AppHelpers.idToString(ids).ifEmpty { null }

    /** Adds a watched movie, or a watched episode of a show, to the Trakt history ([title] names the show or movie). */
    suspend fun addToHistory(progress: WatchProgress, title: String?) = addEpisodesToHistory(listOf(progress), title)

    /** Adds watched entries of one title to the Trakt history in one call: episodes under their show, else the movie. */
    suspend fun addEpisodesToHistory(progress: List<WatchProgress>, title: String? = null) {
        val first = progress.firstOrNull() ?: return
        val ids = AppHelpers.toTraktIds(AppHelpers.parseContentIds(first.contentId))
        val episodes = progress.filter { it.season != null && it.episode != null }
        val body = if (episodes.isEmpty()) {
            TraktHistoryRequestDto(movies = listOf(TraktHistoryMovieDto(ids, Instant.ofEpochMilli(first.lastWatched).toString())))
        } else {
            TraktHistoryRequestDto(shows = listOf(TraktHistoryShowAddDto(title = title, ids = ids, seasons = episodes.groupBy { it.season!! }.map { (season, items) ->
                TraktHistorySeasonAddDto(number = season, episodes = items.map { TraktHistoryEpisodeAddDto(it.episode!!, Instant.ofEpochMilli(it.lastWatched).toString()) })
            })))
        }
        performCall("history add") { auth -> traktApi.addToHistory(auth, body) }
    }

    /** Removes a movie, or one episode ([season] and [episode] given) of a show, from the Trakt history. */
    suspend fun removeFromHistory(contentId: String, videoId: String?, season: Int?, episode: Int?) =
        if (season != null && episode != null) removeEpisodesFromHistory(contentId, listOf(season to episode))
        else removeHistory(TraktHistoryRequestDto(movies = listOf(TraktHistoryMovieDto(AppHelpers.toTraktIds(AppHelpers.parseContentIds(contentId))))))

    /** Removes the (season, episode) pairs of one show from the Trakt history in one call. */
    suspend fun removeEpisodesFromHistory(contentId: String, episodes: List<Pair<Int, Int>>) =
        removeHistory(TraktHistoryRequestDto(shows = listOf(TraktHistoryShowAddDto(
            ids = AppHelpers.toTraktIds(AppHelpers.parseContentIds(contentId)),
            seasons = episodes.groupBy({ it.first }, { it.second }).map { (season, numbers) ->
                TraktHistorySeasonAddDto(number = season, episodes = numbers.map { TraktHistoryEpisodeAddDto(it) })
            },
        ))))

    private suspend fun removeHistory(body: TraktHistoryRequestDto) {
        performCall("history removal") { auth -> traktApi.removeFromHistory(auth, body) }
    }

    private fun movieKey(item: TraktWatchedMovieItemDto): String? = contentIdOf(item.movie?.ids)?.let(::normalizeId)

    companion object {
        private const val PAGE_LIMIT = 250

        /** Lower-cased id without surrounding blanks. */
        @JvmStatic
        fun normalizeId(id: String): String = id.trim().lowercase()

        /** The key of a progress entry: its normalized video id (a movie's is its content id). */
        @JvmStatic
        fun progressKey(entry: WatchProgress): String = normalizeId(entry.videoId)

        /** A refresh now, as the poll's turn does. */
        @JvmStatic
        suspend fun syncNow(owner: TraktProgressService): Any? = owner.refreshRemoteSnapshot()

        @JvmStatic
        suspend fun syncProgress(owner: TraktProgressService, force: Boolean): Any? = owner.syncProgress(force)

        /**
         * [owner]'s progress (Trakt's with the unexpired saves made here) read while no sync is
         * writing it; with [key], only the entry under that progress key.
         */
        @JvmStatic
        @JvmName("loadWithLockSuspend")
        @Suppress("UNCHECKED_CAST")
        suspend fun loadWithLock(owner: TraktProgressService, key: String?): Map<String, WatchProgress> =
            kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn<Any?> { loadWithLock(owner, key, it) } as Map<String, WatchProgress>

        /** [loadWithLock] in its lowered static form (frame: LoadWithLockContinuation, which keeps the key and the lock). */
        @JvmStatic
        internal fun loadWithLock(owner: TraktProgressService?, key: String?, continuation: Continuation<Any?>): Any? {
            if (continuation is LoadWithLockContinuation && continuation.label < 0) {
                continuation.label -= Int.MIN_VALUE
                return resumedValue(continuation.result)
            }
            val body: suspend () -> Any? = {
                owner!!.syncMutex.withLock {
                    val progress = owner.cachedProgress
                    if (key == null) progress else progress.filterKeys { it == normalizeId(key) }
                }
            }
            val frame = (continuation as? kotlin.coroutines.jvm.internal.ContinuationImpl)?.let { LoadWithLockContinuation(owner!!, it) }
                ?: return runInFrame(continuation, body)
            frame.savedKey = key
            frame.mutex = owner!!.syncMutex
            return runInFrame(frame, body)
        }
    }
}
