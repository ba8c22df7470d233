package app.sync

import app.sync5.LibraryUiState
import app.sync5.WatchSyncManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared collector for several flows; [kind] selects which handler receives the emitted value,
 * [owner] is the object it acts on. Kind 12 (app.sync5.FlowLambda 0) hands each loaded media-server
 * title to WatchSyncManager.syncProgress.
 */
class ActionHandler(val owner: Any, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            12 -> (owner as WatchSyncManager).syncProgress(value as LibraryUiState)
            // Kind 0 (app.discover.DiscoverCollectorJobPending's watch progress) is out with its caller.
            else -> TODO("ActionHandler kind $kind")
        }
    }
}
