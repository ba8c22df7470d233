package app.ixrivo

import app.privavia.HttpMethod2
import app.privavia.IxrivoHelpers
import app.profile.ProfileManager
import app.tracking.AddonRefreshRequest
import app.tracking.SyncThrottle
import app.tracking.SyncTrigger
import java.time.Instant
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The Ixrivo sync repository: the cached sync index of the active profile's Ixrivo library, kept
 * in [store], the sync that fills it ([sync], the tracking page's sync now), and the scrobbles'
 * reads and writes of it (IxrivoScrobbleHandler), and the automatic syncs' [refresh]/[runSync]. Its other sync members come with the Ixrivo sync
 * files that call them (IxrivoSyncWorker, ...), still out.
 */
/** The name the Ixrivo scrobble and sync files give the sync repository. */
typealias SyncRepository = CacheRepository

class CacheRepository(
    val authRepository: IxrivoAuthRepository,
    val profileManager: ProfileManager,
    val store: IxrivoStore,
    val apiClient: ApiClientContext,
) {
    /** The active profile's sync: the snapshot of its last sync, a sync running, its error. */
    val syncState = MutableStateFlow(IxrivoSyncState())
    val state: StateFlow<IxrivoSyncState> get() = syncState
    private val mutex = Mutex()
    private val json = Json { ignoreUnknownKeys = true }

    /** The codec the snapshot is encoded with (SaveProjectionLambda). */
    val jsonCodec: Json get() = json
    /** The profile whose snapshot [state] holds; null before the first load. */
    internal var loadedProfileId: Int? = null
        private set

    /** Counts the snapshots published to [state], so a check taken before a wait sees whether its snapshot is still the one shown. */
    class Projection {
        val version = MutableStateFlow(0)
    }

    val projection = Projection()

    /** Counts the stored caches dropped or swapped for another profile's. */
    @Volatile
    var cacheGeneration: Long = 0L
        private set

    /** Reads the active profile's stored snapshot into [state], once for each profile made active (RefreshStateLambda kind 0). */
    suspend fun ensureLoaded() = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (RefreshStateLambda(0, this@CacheRepository, null) as suspend CoroutineScope.() -> Any?).invoke(this)
    }

    /** Reads [profileId]'s stored snapshot into [state], unless it is the one loaded. */
    suspend fun loadProfile(profileId: Int) = mutex.withLock {
        if (loadedProfileId != profileId) {
            syncState.value = IxrivoSyncState(storedSnapshot(profileId), hasLoaded = true)
            loadedProfileId = profileId
            cacheGeneration++
            projection.version.update { it + 1 }
        }
    }

    /** The library entries of the loaded snapshot. */
    fun snapshotEntries(): List<IxrivoLibraryEntry> = syncState.value.snapshot.entries

    /** A lookup index over the loaded snapshot's entries. */
    fun entryIndex(): EntryIndex = EntryIndex(snapshotEntries())

    /**
     * Keeps what a scrobble did in the stored snapshot: a pause keeps (or replaces) the title's
     * paused session under Ixrivo's id; a scrobble ends the title's paused sessions and marks its
     * library entry watched at Ixrivo's time.
     */
    suspend fun applyCommandResult(result: IxrivoScrobbleResult) = mutex.withLock {
        val profileId = profileManager.activeProfileId.value
        val snapshot = if (loadedProfileId == profileId) syncState.value.snapshot else storedSnapshot(profileId)
        val ids = EntryUtils.externalIdsOf(result.media)
        fun sameTitle(s: IxrivoPlaybackSession) = s.getMedia()?.let { EntryUtils.idsMatch(ids, EntryUtils.externalIdsOf(it)) } == true
        val updated = when (result.outcome) {
            PlaybackStatus.START -> snapshot
            PlaybackStatus.PAUSE -> {
                val session = IxrivoPlaybackSession(
                    id = result.playbackId, progress = result.progress, pausedAt = Instant.now().toString(),
                    type = if (result.episode != null) "episode" else "movie", episode = result.episode,
                    show = result.media.takeIf { result.mediaType == MediaType2.SHOWS },
                    anime = result.media.takeIf { result.mediaType == MediaType2.ANIME },
                    movie = result.media.takeIf { result.mediaType == MediaType2.MOVIES },
                )
                snapshot.copy(playback = snapshot.playback.filterNot {
                    (result.playbackId != null && it.id == result.playbackId) || (sameTitle(it) && it.episode == result.episode)
                } + session)
            }
            PlaybackStatus.SCROBBLE -> snapshot.copy(
                playback = snapshot.playback.filterNot { sameTitle(it) && (result.episode == null || it.episode == result.episode) },
                entries = snapshot.entries.map { entry ->
                    if (entry.movieOrShow?.let { EntryUtils.idsMatch(ids, EntryUtils.externalIdsOf(it)) } == true) {
                        entry.copy(lastWatchedAt = result.watchedAt ?: Instant.now().toString())
                    } else entry
                },
            )
        }
        store.saveSyncState(profileId, encodeSnapshot(updated))
        if (loadedProfileId == profileId) {
            syncState.update { it.copy(snapshot = updated) }
            projection.version.update { it + 1 }
        }
    }

    /** The snapshot as it is stored, encoded by SaveProjectionLambda (kind 1: the whole snapshot). */
    private suspend fun encodeSnapshot(snapshot: IxrivoSyncSnapshot): String = coroutineScope {
        @Suppress("UNCHECKED_CAST")
        (SaveProjectionLambda(this@CacheRepository, snapshot, null, 1) as suspend CoroutineScope.() -> Any?).invoke(this) as String
    }

    private suspend fun storedSnapshot(profileId: Int) = store.getSyncSnapshot(profileId)
        ?.let { runCatching { json.decodeFromString(IxrivoSyncSnapshot.serializer(), it) }.getOrNull() }
        ?: IxrivoSyncSnapshot()

    /** Drops the active profile's stored sync snapshot and playback value (on disconnect). */
    suspend fun clearCache() {
        store.clearSync(profileManager.activeProfileId.value)
        cacheGeneration++
    }

    /**
     * Brings the active profile's stored snapshot up to date with Ixrivo's activity times: a
     * snapshot never synced fetches every media kind's items (BootstrapTarget); otherwise changed
     * times fetch the items changed since the last watermark (ChangesTarget) and merge them
     * (applyDelta), removals from lists fetch the full listing to drop what left it
     * (filterToAuthoritative), and a changed playback time fetches the paused sessions. A failure
     * is kept as the state's error and the stored snapshot stays as it was.
     */
    suspend fun sync(trigger: SyncTrigger) = mutex.withLock {
        val profileId = profileManager.activeProfileId.value
        val stored = storedSnapshot(profileId)
        syncState.update { it.copy(snapshot = stored, isLoading = true, errorMessage = null) }
        try {
            val activities = get("/sync/activities", emptyMap(), IxrivoActivities.serializer())
            val watermark = stored.watermark
            var entries = stored.entries
            var playback = stored.playback
            if (!stored.isInitialized || watermark == null) {
                entries = applyDelta(emptyList(), fetchAll())
                playback = get("/sync/playback", emptyMap(), ListSerializer(IxrivoPlaybackSession.serializer()))
            } else {
                if (stored.activities.differsInAnyField(activities)) entries = applyDelta(entries, fetchItems(ChangesTarget(watermark)))
                if (stored.activities.differsInRemovedFromList(activities)) entries = filterToAuthoritative(entries, fetchAll())
                if (stored.activities.differsInPlayback(activities)) {
                    playback = get("/sync/playback", emptyMap(), ListSerializer(IxrivoPlaybackSession.serializer()))
                }
            }
            val now = System.currentTimeMillis()
            val snapshot = stored.copy(
                isInitialized = true, watermark = activities.all ?: watermark, activities = activities,
                entries = entries, playback = playback, lastSyncedAtEpochMs = now, lastCheckedAtEpochMs = now,
            )
            store.saveSyncState(profileId, encodeSnapshot(snapshot))
            syncState.value = IxrivoSyncState(snapshot, isLoading = false, hasLoaded = true, errorMessage = null)
            loadedProfileId = profileId
            projection.version.update { it + 1 }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            syncState.update { it.copy(isLoading = false, errorMessage = e.message ?: e.toString()) }
        }
    }

    /** Lets one refresh run at a time over the loaded cache (its generation is the throttle's target). */
    private val syncThrottle = SyncThrottle()

    /**
     * Syncs as [sync] does, unless the request is automatic, the last sync went through and it
     * ended less than 15 minutes ago (a time in the future is not recent); signed out, nothing runs.
     * A refresh that waited while another synced the same cache runs none of its own.
     */
    suspend fun refresh(request: AddonRefreshRequest) {
        if (!authRepository.authState.value.isAuthenticated) return
        ensureLoaded()
        val generation = cacheGeneration
        syncThrottle.runWhenChanged(generation, SyncNeededCheck(this, projection.version.value, generation, request)) { runSync(request) }
    }

    /** One [sync]: a user's request as the user's, an automatic or invalidated one as automatic. */
    suspend fun runSync(request: AddonRefreshRequest) =
        sync(if (request == AddonRefreshRequest.USER_INITIATED) SyncTrigger.USER_INITIATED else SyncTrigger.AUTOMATIC)

    /** Every media kind's items, one bootstrap request a kind. */
    /** Up to [attempt] more automatic syncs, [delayMillis] apart, until one goes through; true when one did. */
    suspend fun retryWithDelay(attempt: Int, delayMillis: Long): Boolean {
        repeat(attempt) {
            delay(delayMillis)
            runSync(AddonRefreshRequest.AUTOMATIC)
            if (syncState.value.errorMessage == null) return true
        }
        return false
    }

    companion object {
        @JvmStatic
        suspend fun retryWithDelay(owner: CacheRepository, attempt: Int, delayMillis: Long): Boolean = owner.retryWithDelay(attempt, delayMillis)
    }

    private suspend fun fetchAll() = IxrivoAllItemsResponse(
        shows = fetchItems(BootstrapTarget(MediaType2.SHOWS)).shows,
        movies = fetchItems(BootstrapTarget(MediaType2.MOVIES)).movies,
        anime = fetchItems(BootstrapTarget(MediaType2.ANIME)).anime,
    )

    private suspend fun fetchItems(target: IxrivoTarget): IxrivoAllItemsResponse = when (target) {
        is BootstrapTarget -> get("/sync/all-items/${target.type.wireValue}", emptyMap(), IxrivoAllItemsResponse.serializer())
        is ChangesTarget -> get("/sync/all-items", mapOf("date_from" to target.dateFrom), IxrivoAllItemsResponse.serializer())
    }

    private suspend fun <T> get(path: String, query: Map<String, String>, reader: DeserializationStrategy<T>): T {
        val response = apiClient.execute(IxrivoApiRequest(HttpMethod2.GET, path, query), null)
        if (response.status !in 200..299) throw IxrivoHelpers.toRequestException(response, json)
        return json.decodeFromString(reader, response.body)
    }
}
