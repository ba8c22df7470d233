package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import app.match.AppHelpers
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryEpisodeAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryMovieDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistorySeasonAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktHistoryShowAddDto
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedMovieItemDto
import com.sysalin.tv.domain.model.WatchProgress
import java.io.IOException
import java.time.Instant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import retrofit2.Response

/**
 * Watch progress kept from the signed-in user's Trakt account: a sync pages through the watched
 * movies (250 a page) and keeps their ids; a sync within [expiryWindowMs] of the last one is
 * skipped unless forced. It also writes the account's watch history (adds and removals).
 */
class TraktProgressService(
    val traktApi: TraktApi,
    private val authService: TraktAuthService,
) {
    val api: TraktApi get() = traktApi

    val expiryWindowMs: Long = 5 * 60 * 1000L

    @Volatile
    var lastSyncTime: Long = 0L
        private set

    private val syncMutex = Mutex()
    private val watched = MutableStateFlow<Set<String>>(emptySet())

    /** Normalized ids (IMDb, else "tmdb:"/"trakt:") of the movies the account has watched. */
    val cachedWatched: StateFlow<Set<String>> get() = watched

    /**
     * Pulls the watched movies unless the last sync is younger than [expiryWindowMs] and [force]
     * is off (a call without it forces, as after a scrobble stop). True when a pull ran to the end; false when signed out, skipped or a page failed.
     */
    suspend fun syncProgress(force: Boolean = true): Boolean = syncMutex.withLock {
        if (!force && System.currentTimeMillis() - lastSyncTime < expiryWindowMs) return false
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
        lastSyncTime = System.currentTimeMillis()
        true
    }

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
        val response = authService.executeAuthorizedRequest { auth -> traktApi.addToHistory(auth, body) } ?: return
        if (!response.isSuccessful) throw IOException("Trakt history add failed with code ${response.code()}")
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
        val response = authService.executeAuthorizedRequest { auth -> traktApi.removeFromHistory(auth, body) } ?: return
        if (!response.isSuccessful) throw IOException("Trakt history removal failed with code ${response.code()}")
    }

    private fun movieKey(item: TraktWatchedMovieItemDto): String? {
        val ids = item.movie?.ids ?: return null
        return ids.imdb?.let(::normalizeId) ?: ids.tmdb?.let { "tmdb:$it" } ?: ids.trakt?.let { "trakt:$it" }
    }

    companion object {
        private const val PAGE_LIMIT = 250

        /** Lower-cased id without surrounding blanks. */
        @JvmStatic
        fun normalizeId(id: String): String = id.trim().lowercase()

        @JvmStatic
        suspend fun syncProgress(owner: TraktProgressService, force: Boolean): Any? = owner.syncProgress(force)
    }
}
