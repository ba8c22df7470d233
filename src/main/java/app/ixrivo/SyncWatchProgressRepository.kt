/*
 * Maps the cache repository's state onto the provider-neutral watch progress contract. Each flow
 * reduces the cached state to one derived value and drops repeats, and some of them trigger
 * `ensureLoaded` or `runSync` when collection starts. Synchronous lookups read the current state
 * value, so they see only what has already been loaded. Removing playback deletes matching remote
 * entries one at a time through the API client and then purges only the ids whose deletion
 * succeeded, while saving and marking unwatched do nothing.
 */
package app.ixrivo

import app.privavia.HttpMethod2
import app.tracking.AddonRefreshRequest
import app.tracking.SyncProvider
import app.tracking.WatchProgressSource
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
import java.util.concurrent.CancellationException
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/** Ixrivo watch progress exposed through the provider-neutral tracking contract. */
class SyncWatchProgressRepository(
    private val syncRepository: CacheRepository,
    private val apiClient: ApiClientContext,
    authStorage: IxrivoAuthStore,
    layoutPreferences: LayoutPreferenceDataStore
) : WatchProgressSource {
    override val provider: SyncProvider = SyncProvider.IXRIVO
    override val authFlow = authStorage.state.map { it.isAuthenticated }.distinctUntilChanged()
    /**
     * `onStart` runs before upstream collection, so each new collector starts an automatic sync
     * before the first emission.
     */
    override val syncStatusFlow = syncRepository.watchProgressState
        .map { it.isAuthenticated }
        .distinctUntilChanged()
        .onStart { syncRepository.runSync(AddonRefreshRequest.AUTOMATIC) }
    override val watchedFlow = syncRepository.syncState
        .map { it.isAuthenticated }
        .distinctUntilChanged()
    /**
     * Emits `Unit` whenever the pair of progress state and layout changes, so consumers receive a
     * change signal rather than data.
     */
    override val progressFlow = combine(
        syncRepository.watchProgressState,
        layoutPreferences.layoutFlow
    ) { state, layout -> state to layout }
        .distinctUntilChanged()
        .map { Unit }
    override val progressStateFlow = syncRepository.watchProgressState.map { it }
        .distinctUntilChanged()
        .map { Unit }

    override val startedFlow = syncRepository.watchProgressState.map { it.isStarted }
        .distinctUntilChanged()
        .onStart { syncRepository.ensureLoaded() }

    /**
     * The emitted state is ignored, and each emission rereads the current value through
     * `isContentSynced`.
     */
    override fun observeWatched(contentId: String): Flow<Boolean> =
        syncRepository.watchProgressState
            .map { isContentSynced(contentId) }
            .distinctUntilChanged()
            .onStart { syncRepository.ensureLoaded() }

    /**
     * The id is normalized before lookup, so raw and normalized forms of the same id resolve to
     * one key.
     */
    override fun isContentSynced(contentId: String): Boolean =
        syncRepository.watchProgressState.value.watchedKeys.contains(
            WatchSyncHelpers.normalizeKey(contentId)
        )

    override fun observeProgress(
        contentId: String,
        videoId: String?
    ): Flow<WatchProgress?> = syncRepository.watchProgressState
        .map { with(WatchProgressMapper) { it.snapshot.find(contentId, videoId) } }
        .distinctUntilChanged()
        .onStart { syncRepository.ensureLoaded() }

    /**
     * The id is parsed as `prefix:number[:episode]`. For example, " Prov:42:3 " with "prov" among
     * the anime provider ids gives key "prov:42" and episode 3. For "prov:42" the `episode`
     * argument is used instead. An unknown prefix or a non-numeric id returns false.
     */
    override fun isVideoWatched(episode: Int, videoId: String): Boolean? {
        val snapshot = syncRepository.watchProgressState.value
        val target = videoId.trim().let { id ->
            val prefix = id.substringBefore(':').lowercase()
            if (prefix !in WatchSyncHelpers.animeProviderIds) return@let null
            val anime = id.substringAfter(':', "")
            val animeId = anime.substringBefore(':').toLongOrNull() ?: return@let null
            val animeEpisode = anime.substringAfter(':', "").substringBefore(':').toIntOrNull()
            IxrivoProjectionVideoId("$prefix:$animeId", animeEpisode)
        } ?: return false
        // A key with no recorded episodes counts as not watched.
        return (snapshot.watchedEpisodes[target.lookupKey]
            ?: emptySet()).contains(target.episode ?: episode)
    }

    override suspend fun pullRemote(request: AddonRefreshRequest) {
        syncRepository.runSync(request)
    }

    /**
     * This runs a full automatic sync before reading, whereas `fetchHistoryIds` only ensures the
     * cache is loaded.
     */
    override suspend fun fetchCollectionIds(): Set<String> {
        syncRepository.runSync(AddonRefreshRequest.AUTOMATIC)
        return syncRepository.watchProgressState.value.collectionIds
    }

    override suspend fun fetchHistoryIds(): Set<String> {
        syncRepository.ensureLoaded()
        return syncRepository.watchProgressState.value.historyIds
    }

    override suspend fun removePlaybackProgress(
        contentId: String,
        season: Int?,
        episode: Int?
    ) {
        syncRepository.ensureLoaded()
        val snapshot = syncRepository.syncState.value.snapshot
        val index = syncRepository.entryIndex()
        // The library lookup is computed only when an entry's own content id does not match
        // directly.
        val itemLibrary by lazy(LazyThreadSafetyMode.NONE) { snapshot.libraryItems(index, contentId) }
        // The TVDB numbering takes precedence over plain season and number. With season 2 and
        // episode 5, an entry with tvdbSeason 2 and tvdbNumber 5 matches even if its season is 1.
        // If either argument is null, every playback entry for the item matches.
        val matches = snapshot.playback.filter { entry ->
            val item = entry.movieOrShow ?: return@filter false
            val itemAllowed = contentId.equals(item.contentId(), true) ||
                itemLibrary.any { it.movieOrShow == item }
            val sameSeason = entry.episode?.tvdbSeason ?: entry.episode?.season
            val sameEpisode = entry.episode?.tvdbNumber ?: entry.episode?.number
            itemAllowed &&
                (season == null || episode == null ||
                    sameSeason == season && sameEpisode == episode)
        }
        val deleted = mutableSetOf<Long>()
        // Entries without an id are skipped. Cancellation is rethrown so that stopping the
        // coroutine is not mistaken for a failed deletion.
        matches.mapNotNull { it.id }.forEach { id ->
            try {
                apiClient.execute(
                    IxrivoApiRequest(
                        method = HttpMethod2.DELETE,
                        path = "/sync/playback/$id"
                    ),
                    null
                )
                deleted += id
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                // A failed deletion is skipped and its entry is not purged.
            }
        }

        // Only successfully deleted ids are purged, so entries that failed remotely stay in the
        // local cache.
        withContext(Dispatchers.IO) {
            syncRepository.purgeMissingPlayback(deleted)
        }
    }

    /**
     * Progress is not written to Ixrivo; the input is returned unchanged.
     */
    override suspend fun resolveProgress(progress: WatchProgress): WatchProgress = progress

    /**
     * Calls are accepted and dropped, and callers receive no error.
     */
    override fun saveProgress(entry: WatchProgress, immediate: Boolean) = Unit

    override fun markUnwatched(season: Int?, episode: Int?, contentId: String) = Unit
}
