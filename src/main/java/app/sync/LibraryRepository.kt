/*
 * Keeps one in-memory copy of the Trakt library, tagged with the access token it was loaded with,
 * and derives every observable flow from it. A token change from the auth service triggers a load
 * under a mutex: the lists come first, then each tab's titles, merged into one entry per title.
 * Membership edits send one Trakt request per changed list and then patch the held copy in place.
 * List creation, renaming, deletion and reordering instead reload the whole library through
 * refreshState.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sync

import android.content.Context
import com.sysalin.tv.data.local.resumedValue
import com.sysalin.tv.data.local.runInFrame
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import app.match.AppHelpers
import app.tracking.LibraryListProvider
import app.tracking.SyncProvider
import app.tracking.TrackingCapabilities
import app.tracking.TrackingHistoryItem
import app.tracking.TrackingLibraryService
import com.sysalin.tv.R
import com.sysalin.tv.data.remote.api.TraktApi
import com.sysalin.tv.data.remote.dto.trakt.TraktIdsDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListItemsMutationRequestDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListMovieRequestItemDto
import com.sysalin.tv.data.remote.dto.trakt.TraktListShowRequestItemDto
import com.sysalin.tv.domain.model.LibraryEntry
import com.sysalin.tv.domain.model.LibraryEntryInput
import com.sysalin.tv.domain.model.LibraryListPrivacy
import com.sysalin.tv.domain.model.LibraryListTab
import com.sysalin.tv.domain.model.ListMembershipChanges
import com.sysalin.tv.domain.model.ListMembershipSnapshot
import com.sysalin.tv.domain.model.WatchedItem
import java.util.UUID
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.Response

/**
 * The signed-in Trakt account's library as a tracking provider: its watchlist and personal lists
 * (tabs keyed [WATCHLIST_KEY] and [LIST_PREFIX]<id>, the personal-list keys PersonalListRepository
 * reads), the titles on them, membership edits of a title, and the lists' own management. Loaded
 * once per account, again on [refresh].
 */
class LibraryRepository(
    val traktApi: TraktApi,
    private val authService: TraktAuthService,
    val context: Context,
) : TrackingLibraryService, LibraryListProvider {
    val api: TraktApi get() = traktApi

    /** How many list tabs load at once. */
    val tabFetchConcurrency: Int = 3

    /**
     * The token records which account the tabs and entries belong to; ensureLoaded reloads when it
     * differs from the current one, and loaded hides a snapshot from another token by emitting
     * null.
     */
    private class Snapshot(val token: String, val tabs: Map<String, LibraryListTab>, val entries: List<LibraryEntry>)

    /**
     * Guards each load-and-store in ensureLoaded and refreshState. Callers that arrive together
     * for the same token therefore wait for one load and then reuse its snapshot.
     */
    private val mutex = Mutex()
    private val snapshot = MutableStateFlow<Snapshot?>(null)

    override val providerId: SyncProvider = SyncProvider.TRAKT
    override val listService: LibraryListProvider get() = this
    override val capabilities = TrackingCapabilities(LibraryListPrivacy.entries.toList(), supportsDescription = true, supportsReordering = true)

    /**
     * Null whenever the auth state has no tokens. distinctUntilChanged keeps repeated auth
     * emissions with the same token from restarting the load in loaded.
     */
    private val tokens: Flow<String?> = authService.authStates.map { it.accessToken.takeIf { _ -> it.hasTokens } }.distinctUntilChanged()

    /** The loaded library of the current account; null while signed out. */
    private val loaded: Flow<Snapshot?> = tokens.transformLatest { token ->
        if (token == null) {
            emit(null)
        } else {
            // A failed load is swallowed here. The flow below then shows null until some later
            // load stores a snapshot for this token, and a new token cancels this branch through
            // transformLatest.
            runCatching { ensureLoaded(token) }
            emitAll(snapshot.map { it?.takeIf { s -> s.token == token } })
        }
    }

    /**
     * True as soon as a token exists, whether or not the lists have loaded yet.
     */
    override fun observeLibrary(): Flow<Boolean> = tokens.map { it != null }

    override fun observeEntries(): Flow<List<LibraryEntry>?> = loaded.map { it?.entries }

    override fun observeDetails(): Flow<Map<String, LibraryListTab>?> = loaded.map { it?.tabs }

    /** Whether each list holds any title. */
    override fun observeStates(): Flow<Map<String, Boolean>?> =
        loaded.map { s -> s?.tabs?.keys?.associateWith { key -> s.entries.any { key in it.listKeys } } }

    /**
     * Each (list, title) pair becomes one entry, so a title on two lists yields two inputs. The
     * UUID is name-based on "listKey|itemType|itemId", e.g. "trakt:watchlist|movie|tt1", so it
     * stays the same on every emission.
     */
    override val observeLibrary: Flow<Map<UUID, LibraryEntryInput>> = loaded.map { s ->
        s?.entries.orEmpty().flatMap { entry -> entry.listKeys.map { key -> entry.toInput(key) } }
            .associateBy { UUID.nameUUIDFromBytes("${it.listKey}|${it.itemType}|${it.itemId}".toByteArray()) }
    }

    /** Watch history and watched marks are TraktProgressService's; the library holds none. */
    override val observeHistory: Flow<List<TrackingHistoryItem>> = flowOf(emptyList())
    override val observeWatched: Flow<List<WatchedItem>> = flowOf(emptyList())

    /**
     * Tabs come in load order, the watchlist first, because associateBy keeps insertion order; the
     * list is empty while signed out or not yet loaded.
     */
    override val allLists: Flow<List<Any>> = loaded.map { it?.tabs?.values?.toList().orEmpty() }

    /**
     * Turns the UUID keys back into readable "listKey|itemType|libraryKey" strings; if two inputs
     * produce the same string, the later one wins.
     */
    override fun toProviderKeys(map: Map<UUID, LibraryEntryInput>): Map<String, LibraryEntryInput> =
        map.values.associateBy { "${it.listKey}|${it.itemType}|${it.itemId.toLibraryKey()}" }

    /**
     * Reads the held snapshot without loading, so it answers false before the first load; ids on
     * both sides go through toLibraryKey and the type is ignored.
     */
    override fun isInLibrary(contentId: String): Boolean =
        snapshot.value?.entries?.any { it.id.toLibraryKey() == contentId.toLibraryKey() } == true

    /**
     * Only personal-list keys give ids: "personal:42" becomes 42, while the watchlist key and
     * non-numeric ids are dropped.
     */
    override fun getListMemberships(contentId: String, contentType: String): Flow<List<Long>> = loaded.map { s ->
        s?.entries?.matchingEntry(contentId.toLibraryKey(), contentType)?.listKeys.orEmpty()
            .mapNotNull { it.removePrefix(LIST_PREFIX).takeIf { _ -> it.startsWith(LIST_PREFIX) }?.toLongOrNull() }
    }

    /**
     * Any key with the personal prefix counts, even one that is not among the loaded tabs.
     */
    override fun hasList(key: String): Boolean = key == WATCHLIST_KEY || key.startsWith(LIST_PREFIX)

    /** Which of the account's lists the title is on. */
    override suspend fun upsertEntry(input: LibraryEntryInput): ListMembershipSnapshot {
        // Loads if needed, and throws when signed out. It then reports, for every loaded tab,
        // whether the title is on it, without changing anything on Trakt.
        val s = ensureLoaded(currentToken())
        val keys = s.entries.matchingEntry(input.itemId.toLibraryKey(), input.itemType)?.listKeys.orEmpty()
        return ListMembershipSnapshot(s.tabs.keys.associateWith { it in keys })
    }

    /** Adds the title to, or removes it from, each of this account's lists whose wanted state differs. */
    override suspend fun updateMembership(input: LibraryEntryInput, changes: ListMembershipChanges, originallyInLibrary: Boolean) =
        saveEntry(input, changes.desiredMembership)

    /** Puts the title on the list its [input] names ([LibraryEntryInput.listKey]). */
    suspend fun saveEntry(input: LibraryEntryInput) = saveEntry(input, mapOf(input.listKey to true))

    /** Puts the title on, or takes it off, each of this account's lists in [membership] whose state differs. */
    @JvmName("saveEntrySuspend")
    suspend fun saveEntry(input: LibraryEntryInput, membership: Map<String, Boolean>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { saveEntry(input, membership, it) }
    }

    /** [saveEntry] in its lowered form (frame: LibraryEntryContinuation, which keeps the entry, the membership map and its loop). */
    internal fun saveEntry(input: LibraryEntryInput?, membership: Map<*, *>?, continuation: Continuation<Any?>): Any? {
        // A frame resumed with a negative label has its sign bit cleared and returns the value it
        // was resumed with, instead of running saveMembership again.
        if (continuation is LibraryEntryContinuation && continuation.label < 0) {
            continuation.label -= Int.MIN_VALUE
            return resumedValue(continuation.result)
        }
        @Suppress("UNCHECKED_CAST")
        val body: suspend () -> Any? = { saveMembership(input!!, membership as Map<String, Boolean>) }
        // A continuation that is not a ContinuationImpl runs the body directly, without its own
        // frame; input must be non-null, or the body's !! throws when it runs.
        val frame = (continuation as? ContinuationImpl)?.let { LibraryEntryContinuation(this, it) } ?: return runInFrame(continuation, body)
        frame.entryInput = input
        frame.firstMap = membership
        return runInFrame(frame, body)
    }

    private suspend fun saveMembership(input: LibraryEntryInput, membership: Map<String, Boolean>) {
        val s = ensureLoaded(currentToken())
        val current = s.entries.matchingEntry(input.itemId.toLibraryKey(), input.itemType)?.listKeys.orEmpty()
        val request = input.toRequest()
        for ((key, wanted) in membership) {
            // Only real lists whose state must change get a request. Example: membership
            // {"trakt:watchlist" to true, "personal:7" to false} with current {"trakt:watchlist"}
            // sends only the removal from personal:7.
            if (!hasList(key) || wanted == (key in current)) continue
            val response = authService.executeAuthorizedRequest { auth ->
                when {
                    // Selector 0 adds and 1 removes, for both the watchlist mutation and the
                    // personal-list mutation; the same request body serves every list.
                    key == WATCHLIST_KEY -> (WatchlistMutationLambda(this, request, null, if (wanted) 0 else 1) as suspend (String) -> Response<*>)(auth)
                    else -> TraktListMutation(if (wanted) 0 else 1, this, key.removePrefix(LIST_PREFIX), request).invoke(auth) as Response<*>
                }
            }
            // A refused request throws before the snapshot is patched. Lists changed earlier in
            // the loop stay patched locally, and later lists are not tried.
            response.requireSuccess()
            // The snapshot is patched in place rather than reloaded; if nothing has loaded yet, it
            // stays null.
            snapshot.value = snapshot.value?.let { it.withMembership(input, key, wanted) }
        }
    }

    /** Loads the account's lists and their titles again. */
    override suspend fun refresh() = refreshState(this)

    /** The titles of one list tab, [tab]'s key on each. */
    suspend fun loadTab(tab: LibraryListTab): List<LibraryEntry> {
        // The watchlist takes two ranked requests, movies then shows, and both use the
        // movie-watchlist error text.
        val rows = if (tab.key == WATCHLIST_KEY) {
            listOf("movies", "shows").flatMap { type ->
                authService.executeAuthorizedRequest { traktApi.getUserWatchlist(it, "me", type, "rank", null, null, null) }.requireSuccess(R.string.trakt_library_error_fetch_watchlist_movies).body().orEmpty()
            }
        } else {
            authService.executeAuthorizedRequest { traktApi.getUserListItems(it, "me", tab.key.removePrefix(LIST_PREFIX)) }.requireSuccess().body().orEmpty()
        }
        // Rows with neither a movie nor a show, or without any usable id, are dropped; every kept
        // entry carries this tab's key.
        return rows.mapNotNull { it.toEntry(tab.key) }
    }

    override suspend fun createList(name: String, description: String, privacy: LibraryListPrivacy): Any? {
        // After success the whole library is reloaded, as also happens after an update, a delete
        // or a reorder; the result is always null.
        authService.executeAuthorizedRequest { traktApi.createUserList(it, listBody(name, description, privacy)) }.requireSuccess()
        refresh()
        return null
    }

    /**
     * Reads the held snapshot without loading. listId must be the full tab key, e.g.
     * "personal:42", while updateList and deleteList also accept the bare id because removePrefix
     * leaves it unchanged.
     */
    override suspend fun getListItems(listId: String): Any? =
        snapshot.value?.entries?.filter { listId in it.listKeys }.orEmpty()

    override suspend fun updateList(listId: String, name: String, description: String, privacy: LibraryListPrivacy): Any? {
        authService.executeAuthorizedRequest { traktApi.updateUserList(it, listId.removePrefix(LIST_PREFIX), listBody(name, description, privacy)) }.requireSuccess()
        refresh()
        return null
    }

    override suspend fun deleteList(listId: String): Any? {
        authService.executeAuthorizedRequest { traktApi.deleteUserList(it, listId.removePrefix(LIST_PREFIX)) }.requireSuccess(R.string.trakt_library_error_delete_list_failed)
        refresh()
        return null
    }

    override suspend fun reorderLists(lists: List<*>): Any? {
        // Only string keys with a numeric personal id survive, so the watchlist key is left out of
        // the ranking sent to Trakt.
        val ids = lists.mapNotNull { (it as? String)?.removePrefix(LIST_PREFIX)?.toLongOrNull() }
        authService.executeAuthorizedRequest { traktApi.reorderUserLists(it, mapOf("rank" to ids)) }.requireSuccess(R.string.trakt_library_error_reorder_lists_failed)
        refresh()
        return null
    }

    /**
     * Throws IllegalStateException while signed out, which makes every loading call fail in that
     * state.
     */
    private suspend fun currentToken(): String =
        authService.getAuthState().takeIf { it.hasTokens }?.accessToken ?: error("Connect the library account first")

    private suspend fun ensureLoaded(token: String): Snapshot = mutex.withLock {
        // The snapshot is reused only for the same token. If load throws, the snapshot keeps its
        // old value and the exception reaches the caller.
        snapshot.value?.takeIf { it.token == token } ?: load(token).also { snapshot.value = it }
    }

    /** The watchlist, then the personal lists in the account's order, and their titles merged per title. */
    private suspend fun load(token: String): Snapshot {
        val lists = authService.executeAuthorizedRequest { traktApi.getUserLists(it, "me") }.requireSuccess().body().orEmpty()
        // The watchlist tab always comes first, then the personal lists in the order Trakt
        // returned them. Lists without a Trakt id are skipped, and a list's name falls back to its
        // slug, then to empty.
        val tabs = listOf(LibraryListTab(WATCHLIST_KEY, "Watchlist", LibraryListTab.Type.WATCHLIST, source = SOURCE)) +
            lists.mapNotNull { list ->
                val id = list.ids?.trakt ?: return@mapNotNull null
                LibraryListTab(LIST_PREFIX + id, list.name ?: list.ids?.slug.orEmpty(), LibraryListTab.Type.PERSONAL, source = SOURCE)
            }
        val perTab = coroutineScope { ConcurrentTabFetchLambda(this@LibraryRepository, tabs).invoke(this) }
        val merged = LinkedHashMap<String, LibraryEntry>()
        for (tab in tabs) {
            @Suppress("UNCHECKED_CAST")
            for (entry in perTab[tab] as List<LibraryEntry>) {
                // A title on several tabs merges into one entry keyed by type and library key,
                // keeping the first entry's fields. Example: movie tt1 at rank 3 on the watchlist
                // and rank 1 on personal:7 becomes one entry with both list keys and both ranks.
                val key = entry.type + "|" + entry.id.toLibraryKey()
                val seen = merged[key]
                merged[key] = seen?.copy(listKeys = seen.listKeys + entry.listKeys, listRanks = seen.listRanks + entry.listRanks) ?: entry
            }
        }
        return Snapshot(token, tabs.associateBy { it.key }, merged.values.toList())
    }

    private fun Snapshot.withMembership(input: LibraryEntryInput, key: String, wanted: Boolean): Snapshot {
        val match = entries.matchingEntry(input.itemId.toLibraryKey(), input.itemType)
        val updated = when {
            // The match is replaced by identity, and only the key's membership changes.
            match != null -> entries.map { if (it === match) it.copy(listKeys = if (wanted) it.listKeys + key else it.listKeys - key) else it }
            // A title not yet held gets a new entry only when it is being added, stamped with the
            // current time.
            wanted -> entries + LibraryEntry(input.itemId, input.itemType, input.name, input.posterUrl, input.posterShape, input.background,
                input.logo, input.description, input.releaseInfo, input.imdbRating, input.genres, input.addonBaseUrl, System.currentTimeMillis(), listKeys = setOf(key))
            else -> entries
        }
        // Entries left on no list are removed; the token and the tabs stay as they were.
        return Snapshot(token, tabs, updated.filter { it.listKeys.isNotEmpty() })
    }

    private fun LibraryEntry.toInput(key: String) = LibraryEntryInput(key, id, type, name, posterUrl = poster, posterShape = posterShape,
        background = background, logo = logo, description = description, releaseInfo = releaseInfo, imdbRating = imdbRating,
        genres = genres, addonBaseUrl = addonBaseUrl)

    /** A list row as a library title: IMDb id where Trakt has one, else "tmdb:"/"trakt:" ids. */
    private fun TraktListItemDto.toEntry(key: String): LibraryEntry? {
        // Trakt shows map to the type "series", so they match entries the rest of the library
        // stores under that type.
        val type = if (movie != null) "movie" else if (show != null) "series" else return null
        val title = movie?.title ?: show?.title
        val year = movie?.year ?: show?.year
        val ids = movie?.ids ?: show?.ids
        val id = AppHelpers.idToString(ids).ifEmpty { return null }
        return LibraryEntry(id, type, title.orEmpty(), null, releaseInfo = year?.toString(),
            listKeys = setOf(key), listRanks = rank?.let { mapOf(key to it) }.orEmpty(), traktRank = rank)
    }

    private fun LibraryEntryInput.toRequest(): TraktListItemsMutationRequestDto {
        // Stored ids win. Otherwise an itemId such as "tt123" fills imdb, and one such as
        // "tmdb:603" fills tmdb with 603.
        val ids = TraktIdsDto(trakt = traktIds, imdb = imdbId ?: itemId.takeIf { it.startsWith("tt") },
            tmdb = tmdbId ?: itemId.removePrefix("tmdb:").takeIf { itemId.startsWith("tmdb:") }?.toIntOrNull())
        // Every type other than "movie" is sent as a show.
        return if (itemType == "movie") TraktListItemsMutationRequestDto(movies = listOf(TraktListMovieRequestItemDto(name, year, ids)))
        else TraktListItemsMutationRequestDto(shows = listOf(TraktListShowRequestItemDto(name, year, ids)))
    }

    private fun listBody(name: String, description: String, privacy: LibraryListPrivacy) =
        mapOf("name" to name, "description" to description, "privacy" to privacy.apiValue)

    /** No answer (signed out) fails with the request-failed text, a refusal with [failure]'s. */
    private fun <T> Response<T>?.requireSuccess(failure: Int = R.string.trakt_library_error_request_failed): Response<T> {
        if (this == null) error(context.getString(R.string.trakt_library_error_request_failed))
        // The HTTP code is appended in parentheses after the chosen message text.
        if (!isSuccessful) error(context.getString(failure) + " (" + code() + ")")
        return this
    }

    companion object {
        /**
         * The watchlist key lacks the personal prefix, so the prefix tests elsewhere keep the
         * watchlist apart from personal lists.
         */
        const val WATCHLIST_KEY = "trakt:watchlist"
        const val LIST_PREFIX = "personal:"
        private const val SOURCE = "trakt"

        /** Loads [owner]'s lists and their titles again, under its lock. */
        @JvmStatic
        @JvmName("refreshStateSuspend")
        suspend fun refreshState(owner: LibraryRepository) {
            suspendCoroutineUninterceptedOrReturn<Any?> { refreshState(owner, it) }
        }

        /** [refreshState] in its lowered form (frame: MutexLockContinuation, which keeps the lock). */
        @JvmStatic
        internal fun refreshState(owner: LibraryRepository?, continuation: Continuation<Any?>): Any? {
            if (continuation is MutexLockContinuation && continuation.label < 0) {
                continuation.label -= Int.MIN_VALUE
                return resumedValue(continuation.result)
            }
            // The token is read before the lock is taken, and the reload runs under the same mutex
            // as ensureLoaded. If the load fails, the snapshot keeps its old value.
            val body: suspend () -> Any? = {
                val token = owner!!.currentToken()
                owner.mutex.withLock { owner.snapshot.value = owner.load(token) }
            }
            // The frame keeps the owner's mutex so it can release the lock when resumed; a
            // continuation that is not a ContinuationImpl runs the body without a frame.
            val frame = (continuation as? ContinuationImpl)?.let { MutexLockContinuation(owner!!, it) } ?: return runInFrame(continuation, body)
            frame.mutex = owner!!.mutex
            return runInFrame(frame, body)
        }
    }
}
