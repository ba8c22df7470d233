package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the profile settings to one of the two remaining profile options, as [OptionMappedFlowB]
 * asks: variant 0 the extra option (off when unset), any other the default-enabled option (on when
 * unset).
 */
class OptionCollector(
    private val collector: FlowCollector<Any?>,
    private val source: ProfileDataStore,
    private val variant: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val prefs = value as Preferences
        if (variant == 0) {
            collector.emit(prefs[source.extraProfileOptionKey] ?: false)
        } else {
            collector.emit(prefs[source.defaultEnabledOptionKey] ?: true)
        }
    }
}
