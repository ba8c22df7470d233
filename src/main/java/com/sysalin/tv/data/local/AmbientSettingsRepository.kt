package com.sysalin.tv.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import app.library.PreferenceKeys
import app.profile.ProfileManager
import app.sync.CombinedFlowLambda

/**
 * distinctUntilChanged on settingsFlow drops equal consecutive values, so collectors see only
 * actual changes.
 */
class AmbientSettingsRepository(val factory: DataStoreFactory, val profileManager: ProfileManager) {

    val ambientEnabledKey = PreferenceKeys.booleanKey("ambient_enabled")
    val ambientTimeoutKey = PreferenceKeys.intKey("ambient_timeout_minutes")
    val ambientCatalogKeysKey = PreferenceKeys.stringKey("ambient_catalog_keys")

    // The three keys under the names the settings' lowered reader (sync.AutoSyncHelper kind 3) gives them.
    val enabledKey get() = ambientEnabledKey
    val timeoutKey get() = ambientTimeoutKey
    val catalogIdsKey get() = ambientCatalogKeysKey

    /**
     * The profile id is read at each call, so the store follows the current profile; its value
     * must be a Number.
     */
    fun getAmbientModeSettings() =
        factory.forProfile((profileManager.activeProfileId.value as Number).toInt(), "ambient_mode_settings")

    // Restarted whenever the active profile changes; each profile's store is read into
    // AmbientModeSettings (the CombinedFlowLambda case 1).
    val settingsFlow: Flow<Any?> =
        profileManager.activeProfileId
            .transformLatest<Int, Any?> { profileId -> CombinedFlowLambda(1, this@AmbientSettingsRepository).invoke(this, profileId) }
            .distinctUntilChanged()
}
