/*
 * Pushes one profile's pending library changes while holding the service's sync mutex, first
 * setting up delta state when it is missing.
 */
package app.sync2

import android.util.Log
import com.sysalin.tv.data.local.LibraryMutationStore
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

private const val TAG = "LibrarySyncService"

class LibrarySyncJob(
    private val service: LibrarySyncService,
    private val profileId: Int,
) {
    suspend fun run(): Result<Unit> =
        service.syncMutex.withLock {
            try {
                // A local that is not a LibraryMutationStore throws here and comes back as a
                // failed Result.
                val store = service.local as LibraryMutationStore
                var state = store.loadState(profileId)
                // The state returned by initDelta replaces the loaded one, so the push works from
                // it.
                if (!state.deltaInitialized) {
                    state = store.initDelta(profileId)
                }
                service.pushPendingChanges(profileId, state)
                Result.success(Unit)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Failed to push library mutations for profile $profileId", e)
                Result.failure(e)
            }
        }
}
