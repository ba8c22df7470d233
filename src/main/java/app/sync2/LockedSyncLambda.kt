package app.sync2

import kotlinx.coroutines.sync.withLock

internal class LockedSyncLambda(
    private val variant: Int,
    private val owner: CacheKey,
    private val index: Int,
) {
    // Variant 0 runs under the per-index mutex, the other variant under the owner's shared mutex.
    suspend operator fun invoke(): Any? {
        val mutex = when (variant) {
            0 -> CacheKey.mutexFor(owner, index)
            else -> owner.mutex
        }
        return mutex.withLock {
            // This repeats the mutex choice, so each run function executes only under its matching
            // lock; every nonzero variant takes the shared path.
            when (variant) {
                0 -> CacheKey.runPerIndex(owner, index)
                else -> owner.runShared(index)
            }
        }
    }
}
