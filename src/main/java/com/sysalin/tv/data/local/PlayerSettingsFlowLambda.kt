package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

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
            // Kinds 0 to 2 stand in left-out PlayerSettingsFlowLambdaPending.kt.
            0, 1, 2 -> TODO("PlayerSettingsFlowLambda kind $kind: see PlayerSettingsFlowLambdaPending.kt")
            3 -> collector.emitAll(CombinedSettingsFlow(flow, repository, 2))

            else -> collector.emitAll(PlayerSettingsMappedFlow(flow, repository, 0))
        }
    }
}
