/*
 * Turns a numeric id into theme setting values: each id opens its own data store under STORE_NAME,
 * and index picks which mapped view of that store's data is forwarded until it completes.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class ThemeSettingsFlowLambda(
    val repository: ThemeSettingsDataStore,
    val index: Int,
) {
    suspend fun invoke(collector: FlowCollector<Any?>, value: Any?) {
        val id = (value as Number).toInt()
        val data = repository.storeProvider.dataStoreFor(id, ThemeSettingsDataStore.STORE_NAME).data
        // Index and selector differ, so index 2 forwards IndexedMappedFlow with selector 0, and
        // any index outside 0 to 3 uses selector 3.
        when (index) {
            0 -> collector.emitAll(BooleanMappedFlow(data, repository, 1))
            1 -> collector.emitAll(IndexedMappedFlow(data, repository, 2))
            2 -> collector.emitAll(IndexedMappedFlow(data, repository, 0))
            3 -> collector.emitAll(IndexedMappedFlow(data, repository, 1))
            else -> collector.emitAll(IndexedMappedFlow(data, repository, 3))
        }
    }
}
