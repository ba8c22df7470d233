// Only a frame for kinds 0-2 of com.sysalin.tv.data.local.PlayerSettingsFlowLambda (PlayerSettingsFlowLambda.kt) moved
// aside unchanged: they need left-out app.sync.SyncSuspendLambda2 and PlayerSettingsDataStore.syncValue (in no file),
// and build SourceCollectLambda with four arguments where that class takes two; the function and when lines around
// them are only a frame.
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onStart
import app.sync.SyncSuspendLambda2

internal suspend fun PlayerSettingsFlowLambda.invokePending(kind: Int, repository: PlayerSettingsDataStore, collector: FlowCollector<Any?>, pid: Int, flow: Flow<Any?>) {
        when (kind) {
            0 -> collector.emitAll(flow.onStart(SyncSuspendLambda2(repository, pid, null, 1)))
            1 -> collector.emitAll(flow.onStart(SourceCollectLambda(repository, pid, null, 1)))
            2 -> collector.emitAll(flow.onStart(SourceCollectLambda(repository, pid, null, 0)))
        }
}
