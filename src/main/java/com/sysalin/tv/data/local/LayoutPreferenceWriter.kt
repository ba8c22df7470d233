/*
 * Stores enabled under one of two toggle keys. Mode 0 picks the first toggle, and any other mode,
 * such as 1 or -1, picks the second.
 */
package com.sysalin.tv.data.local

class LayoutPreferenceWriter(
    private val layoutPreferences: LayoutPreferenceDataStore,
    private val enabled: Boolean,
    private val mode: Int,
) : suspend (v4.PreferencesEditor) -> Unit {
    override suspend fun invoke(preferences: v4.PreferencesEditor) {
        when (mode) {
            0 -> preferences.set(
                layoutPreferences.firstToggleKey,
                enabled,
            )
            else -> preferences.set(
                layoutPreferences.secondToggleKey,
                enabled,
            )
        }
    }
}
