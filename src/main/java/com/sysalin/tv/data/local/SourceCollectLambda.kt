/*
 * Flow body that calls syncValue with the captured parameter and source, and emits nothing to the
 * collector.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

class SourceCollectLambda(
    private val source: PlayerSettingsDataStore,
    private val capturedParam: Int,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        PlayerSettingsDataStore.syncValue(capturedParam, source)
    }
}
