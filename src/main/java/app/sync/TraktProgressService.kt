package app.sync

import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktWatchedMovieItemDto
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import retrofit2.Response

/**
 * Watch progress kept from the signed-in user's Trakt account: a sync pages through the watched
 * movies (250 a page) and keeps their ids; a sync within [expiryWindowMs] of the last one is
 * skipped unless forced.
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
