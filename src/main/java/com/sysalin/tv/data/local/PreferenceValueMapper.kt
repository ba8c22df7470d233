package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import com.sysalin.tv.domain.model.MemberTier
import kotlinx.coroutines.flow.FlowCollector

// Maps each preferences snapshot to a single value; the mode selects which key is read.
class PreferenceValueMapper(
    private val downstream: FlowCollector<Any?>,
    private val store: DebugSettingsDataStore,
    private val mode: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Every mode other than 0 or 1 falls through to the tier lookup.
        when (mode) {
            // Modes 0 and 1 read boolean flags, and an absent key emits false, never null.
            0 -> downstream.emit(value[store.firstKey] ?: false)
            1 -> downstream.emit(value[store.secondKey] ?: false)
            else -> {
                val tierName = value[store.memberTierKey]
                // A missing or unknown tier name yields null.
                val tier = tierName?.let { runCatching { MemberTier.valueOf(it) }.getOrNull() }
                downstream.emit(tier)
            }
        }
    }
}
