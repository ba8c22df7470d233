package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader

class PreferenceMapCollector2(
    val downstream: FlowCollector<Any?>,
    val keys: CatalogEntity,
    val index: Int,
) : FlowCollector<PreferenceReader> {
    override suspend fun emit(value: PreferenceReader) {
        // Index 0 reads the string key and any other index reads the boolean key. A missing value
        // is emitted as "" or false, never null.
        when (index) {
            0 -> {
                val s = value.read(keys.stringKey) as String?
                val s1 = s ?: ""
                downstream.emit(s1)
            }
            else -> {
                val b = value.read(keys.booleanKey) as Boolean?
                val b1 = b ?: false
                downstream.emit(b1)
            }
        }
    }
}
