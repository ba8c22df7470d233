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

/**
 * One of [store]'s switches set to [value] as an edit block, chosen by [kind]: 0 stats HUD
 * showing, 1 stats HUD on, 2 release decoder, 3 letterbox, other surface fill.
 */
class LocalSettingsBooleanWriter(
    val store: LocalSettingsStore,
    val value: Boolean,
    val kind: Int,
) : suspend (PreferencesEditor) -> Unit {
    /** The form the callers build: the lowered continuation (null) before the kind. */
    constructor(store: LocalSettingsStore, value: Boolean, @Suppress("UNUSED_PARAMETER") completion: Any?, kind: Int) : this(store, value, kind)

    override suspend fun invoke(prefs: PreferencesEditor) = when (kind) {
        0 -> store.writeStatsHudActive(prefs, value)
        1 -> store.writeStatsHudEnabled(prefs, value)
        2 -> store.writeReleaseDecoder(prefs, value)
        3 -> store.writeLetterbox(prefs, value)
        else -> store.writeSurfaceFill(prefs, value)
    }
}
