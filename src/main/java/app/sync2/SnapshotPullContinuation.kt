/*
 * Defers a watched-items snapshot pull, with fixed argument 0, until invoke.
 */
package app.sync2

class SnapshotPullContinuation(
    private val owner: WatchedItemsSyncRepository,
) {
    suspend fun invoke(): Result<WatchedItemsRemoteSyncResult> =
        owner.pullSnapshot(0)
}
