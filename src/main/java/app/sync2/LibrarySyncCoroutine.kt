/*
 * Runs one library sync for a profile and counts the delta upserts and deletes applied along the
 * way. It reads the profile's stored state from local storage twice: once before the snapshot and
 * delta steps, and once after them. The second read exists because both of those steps change the
 * stored state, and the reloaded state is what the push step receives. The counts, the snapshot
 * flags and the pushed counts are then combined into one LibraryRemoteSyncResult and logged.
 */
package app.sync2

import android.util.Log
import app.settings.takeWhileSuspending
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.withLock

/**
 * Syncs the library for a profile: first performs a full pull if the delta cursor has never been
 * initialized, then pulls incremental deltas, and finally pushes any pending local changes.
 *
 * A [Mutex] prevents concurrent sync calls from overlapping.
 *
 * @return [Result.success] with a [LibraryRemoteSyncResult] describing what was applied/pushed,
 *         or [Result.failure] if any exception other than cancellation occurs.
 */
internal suspend fun LibrarySyncService.syncLibrary(profileId: Int): Result<LibraryRemoteSyncResult> =
    syncMutex.withLock {
        try {
            var localState = local.loadState(profileId)
            var totalUpsertsApplied = 0
            var totalDeletesApplied = 0
            var pulledSnapshot = false
            var snapshotAppliedLocalItems = false

            if (!localState.deltaInitialized) {
                // The cursor is fetched before the snapshot is pulled and is handed to
                // applySnapshot along with it. The delta loop below then starts from the cursor
                // held in the returned state.
                val cursor = remote.getDeltaCursor(profileId)
                val snapshot = remote.pullSnapshot(
                    profileId = profileId,
                    pageSize = 500
                )
                val snapshotResult = local.applySnapshot(
                    profileId = profileId,
                    page = snapshot,
                    pulledDeltaCursorEventId = cursor
                )
                // Replacing localState makes the delta loop start from the post-snapshot cursor
                // instead of the uninitialized one.
                localState = snapshotResult.state
                snapshotAppliedLocalItems = snapshotResult.preservedLocalItems
                pulledSnapshot = true
            }

            takeWhileSuspending(
                initialCursor = localState.deltaCursorEventId,
                pageSize = 500,
                fetchPage = PullDeltaLambda(this, profileId),
                processPage = { page ->
                    val result = local.applyDeltaPage(profileId, page)
                    totalUpsertsApplied += result.upsertsApplied
                    totalDeletesApplied += result.deletesApplied
                }
            )

            // The state is reloaded because applying delta pages may have advanced what is stored.
            // Pushing with the earlier localState would not reflect that.
            val finalState = local.loadState(profileId)
            val pushResult = pushPendingChanges(profileId, finalState)
            Result.success(
                LibraryRemoteSyncResult(
                    totalUpsertsApplied,
                    totalDeletesApplied,
                    pushResult.first,
                    pulledSnapshot,
                    snapshotAppliedLocalItems,
                    pushResult.second
                )
            ).also {
                Log.d(
                    "LibrarySyncService",
                    "Library sync completed profile=$profileId snapshot=$pulledSnapshot appliedUpserts=$totalUpsertsApplied appliedDeletes=$totalDeletesApplied pushedUpserts=${pushResult.first} pushedDeletes=${pushResult.second}"
                )
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops rather than being reported as a
            // failed sync.
            throw e
        } catch (e: Exception) {
            Log.e("LibrarySyncService", "Failed to sync library for profile $profileId", e)
            Result.failure(e)
        }
    }
