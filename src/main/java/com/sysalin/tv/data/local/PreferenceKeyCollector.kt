package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader

/**
 * Map a [PreferenceReader] snapshot into just the requested key value.
 */

class PreferenceKeyCollector(
    private val downstream: FlowCollector<Any?>,
    private val keys: LibraryMutationStore,
    private val mode: Int
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Any value that is not a PreferenceReader throws ClassCastException.
        val reader = value as PreferenceReader
        // Any mode other than 0 or 1 reads primaryKey.
        val ref = when (mode) {
            0 -> reader.get(keys.secondaryKey)
            1 -> reader.get(keys.tertiaryKey)
            else -> reader.get(keys.primaryKey)
        }
        downstream.emit(ref)
    }
}
