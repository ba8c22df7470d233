package com.sysalin.tv.data.local

import com.sysalin.tv.domain.model.AppFont
import com.sysalin.tv.domain.model.SettingsUiStyle
import kotlinx.coroutines.flow.FlowCollector
import v4.PreferenceReader

class PreferenceMapCollector(
    val downstream: FlowCollector<Any>,
    val keys: SettingsKeys,
    val type: Int
) : FlowCollector<PreferenceReader> {
    override suspend fun emit(value: PreferenceReader) {
        // type selects the preference to map; any value other than 0, 1 or 2 falls through to the
        // settings UI style.
        when (type) {
            // A toggle absent from the store reads as false.
            0 -> downstream.emit(value.get(keys.amoledModeKey) ?: false)
            1 -> downstream.emit(value.get(keys.amoledSurfacesModeKey) ?: false)
            2 -> {
                val name = value.get(keys.fontKey) ?: "INTER"
                // A missing or unrecognised stored name falls back to INTER rather than failing
                // the flow.
                val appFont = try {
                    AppFont.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    AppFont.INTER
                }
                downstream.emit(appFont)
            }
            else -> {
                val name = value.get(keys.settingsUiStyleKey) ?: "CLASSIC"
                val settingsUiStyle = try {
                    SettingsUiStyle.valueOf(name)
                } catch (e: IllegalArgumentException) {
                    SettingsUiStyle.CLASSIC
                }
                downstream.emit(settingsUiStyle)
            }
        }
    }
}
