/*
 * Exposes playback progress and continue-watching data from a Trakt-backed service through the
 * WatchProgressSource contract. Most members hand their work straight to TraktProgressService. The
 * shared flows merge the service's remote data with its progressState map, start a refresh when
 * collection begins, and drop repeated values. saveProgress writes locally saved entries into that
 * same progressState, so every flow combining it sees a save at once.
 */
package app.sync

import app.match.AppHelpers
import app.tracking.AddonRefreshRequest
import app.tracking.SyncProvider
import app.tracking.WatchProgressSource
import app.home.ContinueWatchingItem as ContinueWatchingEntry
import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.data.local.AuthDataStore
import com.sysalin.tv.data.local.LayoutPreferenceDataStore
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import episodemap.isEpisodeItem
import episodemap.isFinishedWatching
import episodemap.isUnknownContentId
import episodemap.timestampDaysAgo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update

/**
 * Reads the auth state and layout preferences only while building its flows, so only the service
 * is kept as a field.
 */
class WatchProgressRepository(
    private val service: TraktProgressService,
    layoutPreferences: LayoutPreferenceDataStore,
    authDataStore: AuthDataStore,
) : WatchProgressSource {
    override val provider: SyncProvider = SyncProvider.TRAKT

    /** The source of the entries saved from Trakt's playback progress. */
    override val source: String? = "trakt_playback"

    override val authState: Flow<AuthState> = authDataStore.authState

    /**
     * Constant, so this source always reports sync as enabled, whatever authState emits.
     */
    override val isSyncEnabled: Boolean = true

    override val lastSyncTime: Flow<Long?> = service.lastSyncTime

    /**
     * Constant; it does not follow authState.
     */
    override val isLoggedIn: Boolean = true

    override val syncState: Flow<StartupRefreshState> = service.idleState

    /**
     * Built once and shared by every caller of getProgressFlow, so all collectors see the same
     * merge of playbackProgress and progressState.
     */
    private val progressFlow: Flow<Map<String, WatchProgress>> =
        combine(service.playbackProgress, service.progressState, ProgressCombiner(1))
            .onStart(ProgressRefresher(service, 0))
            .distinctUntilChanged()

    /**
     * Merges playback and next-up entries, refreshed on start and de-duplicated, with the last
     * sync time and the layout preference, so the list is rebuilt when any of the three changes.
     */
    private val continueWatchingFlow: Flow<List<ContinueWatchingEntry>> = combine(
        combine(service.playbackEntries, service.nextUpEntries, ProgressCombiner(service))
            .onStart(ProgressRefresher(service, 1))
            .distinctUntilChanged(),
        FlowTransform(service.lastSyncTime, 2),
        layoutPreferences.layoutFlow,
        ContinueWatchingCombiner(0),
    )

    override fun isLocalOnly(contentId: String): Boolean =
        isUnknownContentId(contentId)

    override fun isContentSynced(contentId: String): Boolean =
        service.isSynced(contentId)

    override fun buildKey(
        parentContentId: String,
        videoId: String?
    ): String? {
        return AppHelpers.resolveContentId(parentContentId, videoId)
    }

    override fun getProgressFlow(): Flow<Map<String, WatchProgress>> = progressFlow

    override fun shouldMarkWatched(
        progress: WatchProgress,
        episodeId: Long
    ): Boolean {
        return isFinishedWatching(progress, episodeId)
    }

    override fun getContinueWatching(): Flow<List<ContinueWatchingEntry>> = continueWatchingFlow

    override suspend fun pullRemote(request: AddonRefreshRequest) {
        service.pullRemote()
    }

    override suspend fun getCachedProgress() = service.cachedProgress

    override suspend fun getCachedWatched() = service.cachedWatched

    /**
     * The id is normalized the same way the service normalizes it, so lookups match its stored
     * keys.
     */
    override fun observeItem(contentId: String): Flow<WatchProgress?> {
        val key = TraktProgressService.normalizeId(contentId)
        return combine(
            service.remoteFlow,
            service.progressState,
            ItemProgressCombiner(key, service),
        )
            .onStart(ItemProgressRefresher(1, service, key))
            .distinctUntilChanged()
    }

    /**
     * Returns the input unchanged when season or episode is missing, or when the service cannot
     * resolve the episode. Otherwise it takes the resolved season and episode, and keeps the old
     * videoId when the resolved one is null.
     */
    override suspend fun resolveProgress(progress: WatchProgress): WatchProgress {
        val season = progress.season ?: return progress
        val episode = progress.episode ?: return progress
        val contentId = progress.contentId
        progress.contentType
        val resolved = service.resolveEpisode(
            contentId,
            season,
            episode,
            progress.episodeTitle,
        ) ?: return progress
        return progress.copy(
            videoId = resolved.videoId ?: progress.videoId,
            season = resolved.season,
            episode = resolved.episode,
        )
    }

    override fun observeSeries(
        contentId: String,
        alternateId: String?
    ): Flow<Set<String>> {
        val normalizedContentId = contentId.trim()
        val normalizedKey = TraktProgressService.normalizeId(normalizedContentId)
        // A blank alternate id, or one equal to the untrimmed contentId, becomes null, so the same
        // series is not matched twice. The refresher still receives the raw alternateId.
        val alternateKey = alternateId
            ?.takeIf { it.isNotBlank() && it != contentId }
            ?.let {
                TraktProgressService.normalizeId(it)
            }
        return combine(
            service.playbackProgress,
            service.progressState,
            SeriesProgressCombiner(normalizedContentId, normalizedKey, alternateKey),
        )
            .onStart(SeriesProgressRefresher(service, normalizedContentId, alternateId, 1))
            .distinctUntilChanged()
    }

    override fun saveProgress(
        entry: WatchProgress,
        immediate: Boolean
    ) {
        val now = System.currentTimeMillis()
        // A percent already on the entry wins. Otherwise it is derived: position 300 with duration
        // 1200 gives 25f. A duration of 0 or less gives null rather than dividing by zero.
        val pct = entry.progressPercent
            ?: if (entry.duration > 0) {
                (entry.position.toFloat() / entry.duration) * 100f
            } else {
                null
            }
        // Each saved entry is marked with this repository's source and its percent is clamped, so
        // 130f is stored as 100f.
        val resolvedEntry = entry.copy(
            progressPercent = pct?.coerceIn(0f, 100f),
            source = "trakt_playback",
        )
        // Optimistic entry, kept until the service's expiry window has passed.
        service.progressState.update { current ->
            current.toMutableMap().also { map ->
                map[TraktProgressService.progressKey(resolvedEntry)] = OptimisticProgressEntry(
                    progress = resolvedEntry,
                    expiresAtMs = now + service.expiryWindowMs,
                )
            }
        }
        // Only non-immediate saves call notifyChanged; immediate ones rely on the progressState
        // update alone.
        if (!immediate) {
            service.notifyChanged()
        }
    }

    override suspend fun pushPlayback(
        traktId: String?,
        position: Int?,
        tmdbId: Int?
    ) {
        service.pushPlayback(traktId, position, tmdbId)
    }

    override suspend fun removePlaybackProgress(contentId: String, season: Int?, episode: Int?) {
        service.removePlaybackProgress(contentId, season, episode)
    }

    override fun timestampForDaysAgo(
        days: Int,
        nowMs: Long
    ): Long? {
        return timestampDaysAgo(days, nowMs)
    }

    override fun markUnwatched(
        season: Int?,
        episode: Int?,
        contentId: String
    ) {
        service.markUnwatched(season, episode, contentId)
    }

    override fun isWatchedItem(item: WatchedItem): Boolean {
        return isEpisodeItem(item)
    }
}
