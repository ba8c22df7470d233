/*
 * Recomputes SyncRepository's projection from its current snapshot under the store mutex and
 * publishes it only while the slot is still current and the snapshot unchanged, bumping
 * projectionVersion each time.
 */
package app.ixrivo

import kotlinx.coroutines.sync.withLock

class StateFlowUpdater(private val store: SyncRepository, private val slot: Int, private val timeoutMillis: Long) {

    /** Publishes the projection derived from the store's current snapshot while this update is still current. */
    suspend fun update() {
        store.mutex.withLock {
            if (!store.isCurrent(slot, timeoutMillis)) return
            val current = store.stateFlow.value
            val projection = SyncRepository.computeProjection(current.snapshot)
            if (store.isCurrent(slot, timeoutMillis)) {
                // Identity check: a snapshot replaced during computeProjection discards this
                // now-stale projection.
                if (current.snapshot === store.stateFlow.value.snapshot) {
                    store.syncState.value = projection
                    store.stateFlow.value = current.copy(projectionVersion = current.projectionVersion + 1L)
                }
            }
        }
    }
}
