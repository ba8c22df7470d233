package com.sysalin.tv.data.local

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transformLatest
import app.profile.ProfileManager
import sync.AutoSyncHelper

/**
 * distinctUntilChanged on settingsFlow drops equal consecutive values, so collectors see only
 * actual changes.
 */
class AmbientSettingsRepository(val factory: PreferencesStore, val profileManager: ProfileManager) {

    val ambientEnabledKey = booleanPreferencesKey("ambient_enabled")
    val ambientTimeoutKey = intPreferencesKey("ambient_timeout_minutes")
    val ambientCatalogKeysKey = stringPreferencesKey("ambient_catalog_keys")

    /**
     * The profile id is read at each call, so the store follows the current profile; its value
     * must be a Number.
     */
    fun getAmbientModeSettings() =
        factory.dataStoreFor((profileManager.activeProfileId.value as Number).toInt(), "ambient_mode_settings")

    // Restarted whenever the active profile changes; each profile's store is read into
    // AmbientModeSettings.
    val settingsFlow: Flow<Any?> =
        profileManager.activeProfileId
            .transformLatest<Int, Any?> { profileId ->
                factory.dataStoreFor(profileId, "ambient_mode_settings").data.collect(AutoSyncHelper(this, this@AmbientSettingsRepository, 3))
            }
            .distinctUntilChanged()
}
