package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart
import app.sync.SyncSuspendLambda2

/**
 * Emits the player settings stored for a profile, in the form chosen by [kind].
 */
internal class PlayerSettingsFlowLambda(private val kind: Int, private val repository: PlayerSettingsDataStore) {
    suspend fun invoke(collector: FlowCollector<Any?>, profileId: Any?) {
        // A non-Number profileId throws ClassCastException; a fractional number is truncated.
        val pid = (profileId as Number).toInt()
        // Throws ClassCastException unless the store is a FileBackedDataStore.
        val flow = (repository.stores.getStore(pid, "player_settings") as FileBackedDataStore).data
        when (kind) {
            // Kinds 0 to 2 run a start action before the first stored value is emitted; kind 3 and
            // any other kind wrap the flow instead.
            0 -> collector.emitAll(flow.onStart(SyncSuspendLambda2(repository, pid, null, 1)))
            1 -> collector.emitAll(flow.onStart(SourceCollectLambda(repository, pid, null, 1)))
            2 -> collector.emitAll(flow.onStart(SourceCollectLambda(repository, pid, null, 0)))
            3 -> collector.emitAll(CombinedSettingsFlow(flow, repository, 2))

            else -> collector.emitAll(AppSettings(flow, repository, 0))
        }
    }
}
