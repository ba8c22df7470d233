/*
 * Pulls the watch-progress snapshot for one profile while holding the source's sync mutex, so it
 * never overlaps other work guarded by that mutex. If sync is disabled for the profile, it returns
 * an empty success. Otherwise it fetches the delta cursor, pulls the snapshot and stores the
 * cursor. Exceptions thrown inside become a failed Result instead of propagating.
 */
package app.sync2

import android.util.Log
import kotlinx.coroutines.sync.withLock

class WatchProgressPullLambda(
    private val owner: WatchProgressSyncSource,
    private val requestedProfileId: Int,
) {
    suspend fun invoke(): Result<WatchProgressRemoteSyncResult> = owner.syncMutex.withLock {
        try {
            val currentProfileId = requestedProfileId
            if (!owner.isWatchProgressSyncEnabled(currentProfileId)) {
                Log.d("WatchProgressSyncService", "Using tracking provider watch progress, skipping watch progress snapshot pull")
                // The disabled case still counts as success, with zero counts and false flags.
                Result.success(WatchProgressRemoteSyncResult(0, 0, false, false))
            } else {
                // A failed cursor fetch is not fatal: pullCursor becomes null, and the snapshot is
                // then pulled with replaceAll set to true.
                val pullCursor = try {
                    owner.fetchDeltaCursor(currentProfileId)
                } catch (error: Exception) {
                    Log.w(
                        "WatchProgressSyncService",
                        "syncSnapshotFromRemote: delta cursor unavailable, applying snapshot without initialized cursor for profile $currentProfileId",
                        error
                    )
                    null
                }
                val result = owner.pullSnapshot(
                    profileId = currentProfileId,
                    replaceAll = pullCursor == null
                )
                // The cursor is saved, marked dirty, only when one was fetched. With no cursor,
                // the local sync cursor is left unchanged.
                pullCursor?.let {
                    owner.localDao.setSyncCursor(
                        lastSyncedMs = it,
                        dirty = true,
                        profileId = currentProfileId
                    )
                }
                Result.success(result)
            }
        } catch (error: Exception) {
            Log.e("WatchProgressSyncService", "Failed to pull watch progress snapshot from remote", error)
            Result.failure<WatchProgressRemoteSyncResult>(error)
        }
    }
}
