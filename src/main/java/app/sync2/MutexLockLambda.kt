/*
 * Runs a repository sync while holding a mutex, and unlocks it even when the sync throws.
 */
package app.sync2

class MutexLockLambda(
    val type: Int,
    val repository: ProfileSyncRepository,
    val profileId: Int
) {
    suspend fun run(): Result<Any?> {
        // Type 0 locks per profile, and other types share one mutex.
        val lock = if (type == 0) repository.mutexFor(profileId) else repository.mutex
        lock.lock()
        try {
            return if (type == 0) {
                repository.syncProfileLocked(profileId)
            } else {
                repository.syncCatalogLocked(profileId)
            }
        } finally {
            lock.unlock()
        }
    }
}
