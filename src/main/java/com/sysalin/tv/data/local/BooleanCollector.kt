package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * BooleanMappedFlow's collector: maps each snapshot of a profile's "theme_settings" store to one
 * of its toggles. Variant 1 (ThemeSettingsFlowLambda index 0) is the exit confirmation, on until
 * turned off. Variant 0 is read only by app.sync.CombinedFlowLambda case 5, which is out, and no
 * built file shows which toggle it reads.
 */
class BooleanCollector(
    val downstream: FlowCollector<Any?>,
    val keys: SettingsKeys,
    val variant: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        when (variant) {
            1 -> downstream.emit(value[keys.exitConfirmationKey] ?: true)
            else -> throw IllegalStateException("BooleanCollector variant $variant: its toggle is read by no built caller")
        }
    }
}
