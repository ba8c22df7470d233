// Only a frame for mode 0 of com.sysalin.tv.data.local.LayoutPreferenceWriter (LayoutPreferenceWriter.kt) moved aside
// unchanged: its key, firstToggleKey, is named by no caller in the build (the only built caller, the advanced
// settings' ProfileSyncLambda, writes mode 1); the function and when lines around it are only a frame.
package com.sysalin.tv.data.local

internal suspend fun LayoutPreferenceWriter.invokePending(preferences: v4.PreferencesEditor, layoutPreferences: LayoutPreferenceDataStore, enabled: Boolean, mode: Int) {
        when (mode) {
            0 -> preferences.set(
                layoutPreferences.firstToggleKey,
                enabled,
            )
        }
}
