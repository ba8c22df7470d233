/*
 * Writes player defaults in a preferences edit, choosing resolution, cache and skip by the stored
 * fast-mode flag, and resets legacy keys by removing or fixing them.
 */
package com.sysalin.tv.data.local

import app.player.DebugFlags
import v4.PreferencesEditor

private suspend fun PreferencesEditor.applyDefaults(
    settings: PlayerSettingsDataStore,
) {
    // An absent fast-mode flag counts as off, giving resolution 50, cache 0 and skip enabled.
    val fastModeEnabled = get(settings.fastModeKey) ?: false

    set(settings.bufferMinKey, 15000)
    set(settings.bufferMaxKey, 45000)
    set(settings.bufferPlayKey, 5000)
    set(settings.bufferRebufferKey, 3000)
    set(
        settings.maxResolutionKey,
        if (fastModeEnabled) {
            val debugEnabled = DebugFlags.enabled
            // The resolved limit is capped at 175: a limit of 200 stores 175, one of 120 stores
            // 120.
            DebugFlags.resolveLimit(settings.context).coerceAtMost(175)
        } else {
            50
        },
    )
    set(settings.cacheSizeKey, if (fastModeEnabled) 15000 else 0)
    set(settings.skipEnabledKey, !fastModeEnabled)
    set(settings.lowLatencyKey, false)

    set(settings.debugKey, false)
    set(settings.pathKey, false)
    set(settings.engineKey, PlayerSettings.defaultThresholdMode.name)
    set(settings.retryDelayKey, 500)
}

private suspend fun PreferencesEditor.resetLegacyKeys(
    settings: PlayerSettingsDataStore,
) {
    set(settings.flagKey, false)
    remove(settings.legacyTimeoutKey)
    set(settings.bufferSizeKey, 16384)
    remove(settings.legacyFlagKey)
    set(settings.legacyBoolKey, false)
}
