package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands on one switch of [settings] from each snapshot, chosen by [variant]: 0 stats HUD showing,
 * 1 stats HUD on, 2 release decoder, 3 letterbox, other surface fill.
 * Each is off while unset.
 */
class PlaybackCollector(
    val downstream: FlowCollector<Any?>,
    val settings: LocalSettingsStore,
    val variant: Int,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(
            when (variant) {
                0 -> value[settings.statsHudActiveKey] ?: false
                1 -> value[settings.statsHudEnabledKey] ?: false
                2 -> value[settings.releaseDecoderKey] ?: false
                3 -> value[settings.letterboxKey] ?: false
                else -> value[settings.surfaceFillKey] ?: false
            }
        )
    }
}
