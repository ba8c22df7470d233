package app.sync

import app.sync5.ServerTitleState
import app.sync5.WatchSyncManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Shared collector for several flows; [kind] selects which handler receives the emitted value,
 * [owner] is the object it acts on. Kind 12 (app.sync5.FlowLambda 0) hands each loaded media-server
 * title to WatchSyncManager.syncProgress.
 */
class ActionHandler(private val owner: Any, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            12 -> (owner as WatchSyncManager).syncProgress(value as ServerTitleState)
            // Kind 8 (stage 0 of app.discover.DiscoverCollectorJob, the watch progress) is out with it in DiscoverCollectorJobPending.kt.
            else -> TODO("ActionHandler kind $kind")
        }
    }
}
