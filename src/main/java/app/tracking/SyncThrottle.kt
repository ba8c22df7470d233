/*
 * Runs sync actions one at a time under a mutex, skipping callers whose target was already handled
 * by a run that finished during their wait.
 */
package app.tracking

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncThrottle {
    private val mutex = Mutex()
    @Volatile
    private var version: Long = 0
    private var lastSyncedVersion: Long? = null

    suspend fun runWhenChanged(
        targetVersion: Long,
        shouldRun: () -> Boolean,
        action: suspend () -> Unit
    ) {
        // Read before locking, so a later change shows that a run finished meanwhile.
        val startedVersion = version
        mutex.withLock {
            // Another run completed while waiting for the lock and already handled this target.
            if (version != startedVersion && lastSyncedVersion == targetVersion) return
            if (!shouldRun()) return
            try {
                action()
            } finally {
                // Recorded even if action throws.
                lastSyncedVersion = targetVersion
                version += 1L
            }
        }
    }
}
