package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector

class MappingFlowCollector2(
    private val collector: FlowCollector<Any?>,
    private val source: ProfileDataStore,
    private val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        if (mode == 0) {
            val prefs = value as v4.g_2
            val serialized = prefs.b(source.profilesKey)
            val result = if (serialized != null) {
                ProfileDataStore.parseProfiles(source, serialized)
            } else {
                listOf(source.defaultProfile())
            }
            collector.emit(result)
        } else if (mode == 1) {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.activeProfileIdKey)
            collector.emit(bVal ?: 1)
        } else if (mode == 2) {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.firstFlagKey)
            collector.emit(bVal ?: false)
        } else {
            val prefs = value as v4.g_2
            val bVal = prefs.b(source.secondFlagKey)
            collector.emit(bVal ?: false)
        }
    }
}
