package app.tracking

import com.sysalin.tv.domain.model.AuthState
import com.sysalin.tv.domain.model.WatchProgress
import com.sysalin.tv.domain.model.WatchedItem
import app.home.ContinueWatchingItem
import app.sync.StartupRefreshState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * A tracking provider's watch progress as the app reads and writes it (app.sync.WatchProgressRepository
 * gives Trakt's): its sign-in and sync state, the progress of titles and episodes, saving and
 * pushing playback positions, and marking episodes unwatched. As a [ProgressRefreshProvider] of the progress
 * providers' registry, its refresh is a remote pull.
 */
interface WatchProgressSource : ProgressRefreshProvider {
    val provider: SyncProvider

    override fun providerId(): SyncProvider = provider

    override fun enabledFlow(): Flow<Boolean> = authState.map { isSyncEnabled && isLoggedIn }.distinctUntilChanged()

    override fun isExternal(): Boolean = true

    override suspend fun refreshProgress(request: AddonRefreshRequest): Result<Throwable?> =
        Result.success(runCatching { pullRemote(request) }.onFailure { if (it is CancellationException) throw it }.exceptionOrNull())
    val authState: Flow<AuthState>
    val isSyncEnabled: Boolean
    val lastSyncTime: Flow<Long?>
    val isLoggedIn: Boolean
    val syncState: Flow<StartupRefreshState>

    fun isLocalOnly(contentId: String): Boolean

    fun isContentSynced(contentId: String): Boolean

    fun buildKey(parentContentId: String, videoId: String?): String?

    fun getProgressFlow(): Flow<Map<String, WatchProgress>>

    fun getContinueWatching(): Flow<List<ContinueWatchingItem>>

    suspend fun getCachedProgress(): Map<String, WatchProgress>

    suspend fun getCachedWatched(): Set<String>

    fun shouldMarkWatched(progress: WatchProgress, episodeId: Long): Boolean

    suspend fun pullRemote(request: AddonRefreshRequest)

    fun observeItem(contentId: String): Flow<WatchProgress?>

    suspend fun resolveProgress(progress: WatchProgress): WatchProgress

    fun observeSeries(contentId: String, alternateId: String?): Flow<Set<String>>

    fun saveProgress(entry: WatchProgress, immediate: Boolean)

    suspend fun pushPlayback(traktId: String?, position: Int?, tmdbId: Int?)

    /** Takes [contentId]'s paused playbacks (only the given episode's when [season] and [episode] are given) off the service. */
    suspend fun removePlaybackProgress(contentId: String, season: Int?, episode: Int?)

    fun timestampForDaysAgo(days: Int, nowMs: Long): Long?

    fun markUnwatched(season: Int?, episode: Int?, contentId: String)

    fun isWatchedItem(item: WatchedItem): Boolean

    // The names (app.dispatch.FunctionRefAdapter variants 3 and 4) for isLocalOnly and isWatchedItem.
    fun retainsLocalProgress(contentId: String): Boolean = isLocalOnly(contentId)
    fun retainsLocalWatchedEpisode(item: WatchedItem): Boolean = isWatchedItem(item)
}
