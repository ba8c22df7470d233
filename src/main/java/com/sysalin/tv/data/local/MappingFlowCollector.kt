/*
 * Casts each emitted value to g_2, runs transform on it and forwards the result to downstream.
 */
package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.FlowCollector
import v4.g_2

internal class MappingFlowCollector(
    private val mode: Int,
    private val downstream: FlowCollector<Any?>,
    private val transform: (g_2) -> Any?,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // A value that is not a g_2, including null, makes this cast throw.
        val prefs = value as g_2
        downstream.emit(transform(prefs))
    }
}
