/*
 * Saves a profile's watch progress while holding that profile's mutex from the owner.
 */
package app.sync2

import com.sysalin.tv.domain.model.WatchProgress
import kotlinx.coroutines.sync.withLock

suspend fun writeLockedProgress(
        owner: WatchProgressSyncSource,
        profileId: Int,
        key: String,
        value: WatchProgress
) = owner.mutexFor(profileId).withLock {
    owner.saveProgress(key, value, profileId)
}
