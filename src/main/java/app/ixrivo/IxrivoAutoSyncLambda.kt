package app.ixrivo

import app.tracking.AddonRefreshRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

/**
 * Triggers automatic Ixrivo syncs through [CacheRepository].
 */
class SyncWatchProgressRepository internal constructor(
    internal val syncRepository: CacheRepository,
) {

    /** Runs an automatic sync before [upstream] starts emitting. */
    fun <T> syncOnStart(upstream: Flow<T>): Flow<T> =
        upstream.onStart { syncRepository.runSync(AddonRefreshRequest.AUTOMATIC) }

    /** Runs one automatic sync when collected and completes without emitting. */
    fun syncOnce(): Flow<Unit> =
        flow { syncRepository.runSync(AddonRefreshRequest.AUTOMATIC) }
}
