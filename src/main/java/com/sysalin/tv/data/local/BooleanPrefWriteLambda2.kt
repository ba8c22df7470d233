package com.sysalin.tv.data.local

import preferences.PreferencesEditor

private suspend fun LocalSettingsStore.writeStatsHudActive(
    prefs: PreferencesEditor,
    value: Boolean
) {
    prefs.set(statsHudActiveKey, value)
}

private suspend fun LocalSettingsStore.writeStatsHudEnabled(
    prefs: PreferencesEditor,
    value: Boolean
) {
    prefs.set(statsHudEnabledKey, value)
    // Turning the HUD off also clears the active flag. Turning it on leaves the active flag
    // unchanged.
    if (!value) prefs.set(statsHudActiveKey, false)
}

private suspend fun LocalSettingsStore.writeReleaseDecoder(
    prefs: PreferencesEditor,
    value: Boolean
) {
    prefs.set(releaseDecoderKey, value)
}

private suspend fun LocalSettingsStore.writeLetterbox(
    prefs: PreferencesEditor,
    value: Boolean
) {
    prefs.set(letterboxKey, value)
}

private suspend fun LocalSettingsStore.writeSurfaceFill(
    prefs: PreferencesEditor,
    value: Boolean
) {
    prefs.set(surfaceFillKey, value)
}
