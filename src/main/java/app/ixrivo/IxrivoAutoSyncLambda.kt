package app.ixrivo

import app.tracking.AddonRefreshRequest
import app.tracking.ProgressRefreshProvider
import app.tracking.SyncProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Triggers automatic Ixrivo syncs through [CacheRepository]. As a [ProgressRefreshProvider] of the progress
 * providers' registry (the provider, enabled state and remote pull of SyncWatchProgressRepository.kt,
 * left out), its refresh is a remote pull, or, when automatic, the throttled refresh.
 */
class SyncWatchProgressRepository internal constructor(
    internal val syncRepository: CacheRepository,
) : ProgressRefreshProvider {
    val provider: SyncProvider = SyncProvider.IXRIVO

    override fun providerId(): SyncProvider = provider

    override fun enabledFlow(): Flow<Boolean> =
        syncRepository.authRepository.authState.map { it.isAuthenticated }.distinctUntilChanged()

    override fun isExternal(): Boolean = true

    override val source: String? = "ixrivo_playback"

    /**
     * An automatic request is the throttled automatic refresh (RefreshSuspendLambda's
     * refreshSuspend: CacheRepository.refresh, which skips a recent good sync); any other is a remote pull.
     */
    override suspend fun refreshProgress(request: AddonRefreshRequest): Result<Throwable?> =
        Result.success(runCatching {
            if (request == AddonRefreshRequest.AUTOMATIC) refreshSuspend() else pullRemote(request)
        }.onFailure { if (it is CancellationException) throw it }.exceptionOrNull())

    suspend fun pullRemote(request: AddonRefreshRequest) {
        syncRepository.runSync(request)
    }

    /** Runs an automatic sync before [upstream] starts emitting. */
    fun <T> syncOnStart(upstream: Flow<T>): Flow<T> =
        upstream.onStart { syncRepository.runSync(AddonRefreshRequest.AUTOMATIC) }

    /** Runs one automatic sync when collected and completes without emitting. */
    fun syncOnce(): Flow<Unit> =
        flow { syncRepository.runSync(AddonRefreshRequest.AUTOMATIC) }
}
