/*
 * Merges one receipt into the repository's stored progress under the repository mutex, saves the
 * normalized result, and then publishes new view and snapshot state.
 */
package app.ixrivo

import kotlinx.coroutines.sync.withLock

class IxrivoMutationJob internal constructor(
    private val repository: SyncRepository,
    private val receipt: IxrivoMutationReceipt,
) {
    suspend operator fun invoke() {
        repository.awaitReady()
        // Generation and epoch are read before locking, so isCurrent can catch a change made while
        // this job waited for the mutex.
        val projectionGeneration = repository.projection.generation.value
        val epoch = repository.epoch
        repository.mutex.withLock {
            // Drop the receipt if the repository moved on while we waited
            if (!repository.isCurrent(projectionGeneration, epoch)) return@withLock
            val stored = repository.snapshotState.value
            val currentQuery = repository.viewState.value.query
            // The live query is passed to the merge only when it matches the scope of the stored
            // progress; otherwise the merge gets null.
            val queryForMerge = currentQuery.takeIf { it.matches(stored.progress.scope) }
            val merged = ReceiptMerger.applyReceipt(stored.progress, receipt, System.currentTimeMillis(), queryForMerge)
            if (merged == stored.progress) return@withLock
            val viewState = SyncRepository.buildViewState(merged)
            val converged = repository.normalize(merged)
            val store = repository.store
            val payload = repository.serialize(converged)
            (store as IxrivoStore).save(projectionGeneration, payload)
            if (!repository.isCurrent(projectionGeneration, epoch)) return@withLock
            repository.viewState.value = viewState
            repository.snapshotState.value = stored.copy(progress = converged)
        }
    }
}
